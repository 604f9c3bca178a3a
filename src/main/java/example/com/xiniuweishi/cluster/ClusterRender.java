package example.com.xiniuweishi.cluster;

import android.graphics.drawable.Drawable;

/**
 * 聚合点图标的提供者
 */
public interface ClusterRender {
    /**
     * 根据聚合点的元素数目返回聚合点的背景图
     */
    Drawable getDrawAble(int clusterNum);
}
