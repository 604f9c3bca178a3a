package example.com.xiniuweishi.cluster;

import com.amap.api.maps.model.LatLng;

/**
 * 地块撒点：地块中心点及其展示信息
 */
public class RegionItem implements ClusterItem {
    private String mId;
    private LatLng mLatLng;
    private String mDiJiNumber; //地块编号
    private String mMuDanJia;   //亩单价
    private String mLouMianJia; //楼面价
    private String mLandType;   //地块类型
    private String mTime;       //成交时间

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    public void setmId(String mId) {
        this.mId = mId;
    }

    public void setmLatLng(LatLng mLatLng) {
        this.mLatLng = mLatLng;
    }

    public void setmDiJiNumber(String mDiJiNumber) {
        this.mDiJiNumber = mDiJiNumber;
    }

    public void setmMuDanJia(String mMuDanJia) {
        this.mMuDanJia = mMuDanJia;
    }

    public void setmLouMianJia(String mLouMianJia) {
        this.mLouMianJia = mLouMianJia;
    }

    public void setmLandType(String mLandType) {
        this.mLandType = mLandType;
    }

    public void setmTime(String mTime) {
        this.mTime = mTime;
    }
}
