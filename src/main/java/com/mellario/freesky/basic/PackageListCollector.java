package com.mellario.freesky.basic;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

final class PackageListCollector
{
    private static PackageItem[] listPackages(Context context)
    {
        List<PackageItem> packageItems = new ArrayList<PackageItem>();
        List<PackageInfo> packageInfos =
                context.getPackageManager().getInstalledPackages(PackageManager.GET_SIGNATURES);
        for (int i = 0; i < packageInfos.size(); i++) {
            PackageInfo packageInfo = packageInfos.get(i);
            PackageItem packageItem = new PackageItem();
            packageItem.packageName = packageInfo.packageName;
            packageItems.add(packageItem);
        }

        return packageItems.toArray(new PackageItem[0]);
    }

}
