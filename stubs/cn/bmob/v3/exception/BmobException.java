// Stand-in for the Bmob SDK (cn.bmob.v3), whose served package speaks only to its vendor's cloud:
// the error a record call hands back (code and message).
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    private final int errorCode;

    public BmobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
