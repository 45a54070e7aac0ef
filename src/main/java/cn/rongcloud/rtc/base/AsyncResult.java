package cn.rongcloud.rtc.base;

/**
 * The answer of a synchronous call: either its data or the error that stopped it.
 */
public class AsyncResult<T> {
    private final T data;
    private final RTCErrorCode errorCode;

    public AsyncResult(T data) {
        this.data = data;
        this.errorCode = null;
    }

    public AsyncResult(RTCErrorCode errorCode) {
        this.data = null;
        this.errorCode = errorCode;
    }

    public boolean isFailed() {
        return errorCode != null;
    }

    public RTCErrorCode getErrorCode() {
        return errorCode;
    }

    public T getData() {
        return data;
    }
}
