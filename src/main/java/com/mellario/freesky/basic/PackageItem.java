package com.mellario.freesky.basic;

public final class PackageItem
{

    public PackageItem()
    {
        packageName = null;
    }

    public String packageName;
}
