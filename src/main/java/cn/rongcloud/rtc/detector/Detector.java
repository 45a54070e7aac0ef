package cn.rongcloud.rtc.detector;

/**
 * Finds the media servers nearest to this client and keeps the result for a while.
 */
public interface Detector {
    void detectorServer(Callback<DetectorResultList> callBack);

    /**
     * The last result while it is fresh, else null.
     */
    DetectorResultList getDetectorCache();

    void reset();

    interface Callback<T> {
        void onSuccess(T data);

        void onFailed(int code, String msg);
    }
}
