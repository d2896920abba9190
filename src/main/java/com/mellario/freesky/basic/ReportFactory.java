package com.mellario.freesky.basic;

/**
 * Factory class for reports.
 * 
 */
/* package */final class ReportFactory {
    private ReportFactory()
    {
        // Hide constructor.
    }

    static int TYPE_ACTIVATE = 0;

    static int TYPE_SERVICE = 1;

    static int TYPE_USER_REPORT = 2;

    /**
     * TYPE_SERVICE and unknown types return null, so callers must check the result before calling
     * startIfIdle.
     */
    public static BasicRequest createReport(int reportType)
    {
        /* If this is for the SDK application activation */
        if (reportType == TYPE_ACTIVATE) {
            return new AppActivationRequest();
        } else if (reportType == TYPE_SERVICE) {
            return null;
        } else if (reportType == TYPE_USER_REPORT) {
            return new AppActivationReporter();
        } else {
            return null;
        }
    }
}
