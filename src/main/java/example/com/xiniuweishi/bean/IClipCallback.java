/*
 * Callback contract with one hook each for paste, copy and cut.
 */
package example.com.xiniuweishi.bean;

/** @title: (统一回调接口)
 */
public interface IClipCallback {

    void onPaste(Object obj);

    void onCopy(Object obj);

    void onCut(Object obj);
}
