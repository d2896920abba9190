package com.mellario.freesky.basic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

final class AppActivationReporter extends BasicRequest
{
    private static final int PACKET_HEADER = 1000;

    public AppActivationReporter()
    {
        AppInfo appInfo = FsSdkBasic.getInstance().getAppInfo();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeInt(PACKET_HEADER);
            dataOutputStream.writeInt(1);
            dataOutputStream.writeInt(appInfo.chnID);
            dataOutputStream.writeInt(appInfo.appID);
            dataOutputStream.writeInt(appInfo.parentChnID);
            dataOutputStream.writeInt(appInfo.parentAppID);
            dataOutputStream.writeInt(appInfo.version);
            dataOutputStream.writeInt(appInfo.verID);
            dataOutputStream.flush();
            byteArrayOutputStream.flush();
            payload = byteArrayOutputStream.toByteArray();
        } catch (IOException ignored) { }
          finally {
            try {
                dataOutputStream.close();
                byteArrayOutputStream.close();
            } catch (IOException ignored) { }
        }
    }

    @Override
    public final void startIfIdle()
    {
        int mid = FsSdkBasic.getInstance().getMID();
        if (mid != 0) {
            url = "http://openads.51mrp.com/api/api/appact?mid=" + mid;
            super.startIfIdle();
        }
    }
}
