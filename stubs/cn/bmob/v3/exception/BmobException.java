// Replaces Bmob's SDK and cloud server: why a query failed.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

    public BmobException(String message, Throwable cause) {
        super(message, cause);
    }
}
