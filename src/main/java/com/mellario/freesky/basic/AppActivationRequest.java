package com.mellario.freesky.basic;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Report for application activation.
 * 
 */
final class AppActivationRequest extends BasicRequest {
    /**
     * Version of the communication protocol.
     */
    private static final int PROTOCOL_VERSION = 1000;

    /**
     * Default constructor.
     * <p>
     * Builds the request {@link #payload} from the application information.
     */
    public AppActivationRequest() {
        super();
        AppInfo appInfo = FsSdkBasic.getInstance().getAppInfo();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // DataOutputStream writes each int as 4 big-endian bytes. The eight ints make a 32-byte
        // payload.
        DataOutputStream dos = new DataOutputStream(baos);
        try {
            /* Protocol version */
            dos.writeInt(PROTOCOL_VERSION);
            dos.writeInt(1);

            /* Channel ID */
            dos.writeInt(appInfo.chnID);
            /* Self application ID */
            dos.writeInt(appInfo.appID);
            /* Parent channel ID */
            dos.writeInt(appInfo.parentChnID);
            /* Parent application ID */
            dos.writeInt(appInfo.parentAppID);
            /* Version */
            dos.writeInt(appInfo.version);
            /* Version ID */
            dos.writeInt(appInfo.verID);
            dos.flush();
            baos.flush();
            payload = baos.toByteArray();
        } catch (IOException e) {
            // With a null payload the request body is set from null.
            payload = null;
        } finally {
            try {
                dos.close();
                baos.close();
            } catch (IOException e) {
                // Ignore 
            }
        }
    }

    /* (non-Javadoc)
     * @see com.mellario.freesky.basic.BasicRequest#startIfIdle()
     */
    @Override
    public final void startIfIdle() {
        int mid= FsSdkBasic.getInstance().getMID();
        /* Only report when the MID is got */
        if(mid != 0){
            // The URL is built only once the MID is known, e.g. mid 42 gives
            // ".../appactivation?mid=42". With mid 0 nothing is sent and a later call may retry.
            url = "http://service.example/api/api/appactivation?mid=" + mid;
            super.startIfIdle();
        }
    }

}
