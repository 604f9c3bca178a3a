/*
 * A ClusterItem whose getPosition returns whatever setmLatLng last stored, or null before that
 * call. The other setters keep nothing.
 */
package example.com.xiniuweishi.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 地块撒点：地块中心点。其余信息（编号、亩单价、楼面价、类型、成交时间）没有地方读取，不保存。
 */
public class RegionItem implements ClusterItem {
    private LatLng mLatLng;

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public void setmId(String mId) {
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public void setmDiJiNumber(String mDiJiNumber) {
    }

    public void setmMuDanJia(String mMuDanJia) {
    }

    public void setmLouMianJia(String mLouMianJia) {
    }

    public void setmLandType(String mLandType) {
    }

    public void setmTime(String mTime) {
    }
}
