package com.mellario.freesky.basic;

import com.mellario.network.BackgroundTask;
import com.mellario.network.FileUtil;

import java.nio.channels.FileLock;

/**
 * Class to fetch MID from server and get it locally.
 * 
 */
final class BasicMid extends BackgroundTask {

    private final static String LOG_TAG = BasicMid.class.getName();

    /**
     * Request bytes to post to the MID server, set from native code through
     * {@link #n2jSetRequestBytes(byte[])}.
     */
    byte[] mPostBytes = null;

    /**
     * Lock object of the file.
     */
    FileLock mFileLock = null;

    /**
     * Use JNI to get MID from local phone.
     * 
     * @param deviceInfo
     *            Collected information of the phone.
     * @return Device MID.
     */
    private native int j2nGetMID(DeviceInfo deviceInfo);

    /**
     * Wrap the request bytes into class member array.
     * 
     * @param bytes
     *            Request bytes in output stream.
     */
    private void n2jSetRequestBytes(byte[] bytes)
    {
        // Must be set before MidFetchTask runs, since that task sends mPostBytes as the request
        // body.
        mPostBytes = bytes;
    }

    /**
     * Pass the response bytes received from the MID server to native code.
     * 
     * @param bytes
     *            Response bytes received from server.
     */
    final native void j2nSetNetBytes(byte[] bytes);

    /**
     * Get MID from local disk or server.
     * 
     * @return The device MID.
     */
    public final int jniGetDeviceID(DeviceInfo deviceInfo)
    {
        // While a fetch is in progress, 0 is returned without asking native code.
        if (isRunning()) {
            return 0;
        }
        int mid = j2nGetMID(deviceInfo);
        // A network fetch is tried only when an IMSI or MAC is present. An empty string counts as
        // present here.
        if (mid == 0 && (deviceInfo.IMSI != null || deviceInfo.MAC != null)) {
            // no local MID, try network.
            String lockFile = FileUtil.storageRoot + "freesky";
            FileUtil.makeDirs(lockFile);
            lockFile = FileUtil.storageRoot + "freesky/mid.lck";
            // The file lock keeps a second fetch from starting while one holds it. MidFetchTask
            // releases the lock and deletes the file.
            mFileLock = FileUtil.tryLock(lockFile);
            if (mFileLock != null && !isRunning()) {
                setIsRunning(true);
                new Thread(new MidFetchTask(this)).start();
            }

        }
        // Still 0 right after a fetch is started; a later call returns the MID once native code
        // has it.
        return mid;
    }

}
