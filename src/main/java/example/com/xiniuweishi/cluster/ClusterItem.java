package example.com.xiniuweishi.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 地图上可参与聚合的点
 */
public interface ClusterItem {
    /**
     * 返回聚合元素的地理位置
     */
    LatLng getPosition();
}
