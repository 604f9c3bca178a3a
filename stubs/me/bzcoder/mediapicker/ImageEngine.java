// Stand-in for me.bzcoder.mediapicker (SmartMediaPicker, not served by the registry), written from its callers.
package me.bzcoder.mediapicker;

/** 选择器显示图片用的加载器 (应用里的 util.Glide4Engine 实现它); 相机录像方式不显示图片, 不调用它 */
public interface ImageEngine {
}
