// Stand-in for me.bzcoder.mediapicker (SmartMediaPicker, not served by the registry), written from its callers.
package me.bzcoder.mediapicker.config;

/** 选择方式; 调用方只用 CAMERA (用相机录像) */
public enum MediaPickerEnum {
    /**
     * This stub has only CAMERA, but the library also offers album and combined picking modes.
     */
    CAMERA
}
