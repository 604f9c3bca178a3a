package example.com.xiniuweishi.util;

import me.bzcoder.mediapicker.ImageEngine;

/**
 * 媒体选择器 (SmartMediaPicker) 的图片引擎; 选择器只用相机录像, 不显示图片, 所以没有要加载的.
 */
public class Glide4Engine implements ImageEngine {
}
