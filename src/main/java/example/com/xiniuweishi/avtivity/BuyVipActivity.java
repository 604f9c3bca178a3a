/*
 * Shows the membership purchase screen. It strikes through the old price and lets the user switch
 * between the Zfb and Wx payment options by swapping their check icons. Every clickable view
 * shares one onClick, which branches on the view id.
 */
package example.com.xiniuweishi.avtivity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import example.com.xiniuweishi.R;
import example.com.xiniuweishi.base.BaseActivity;

/**
 * 购买会员
 */

public class BuyVipActivity extends BaseActivity implements View.OnClickListener{
    private FrameLayout framBack;
    private TextView txtNowVipMoney,txtOldVipMoney;
    private LinearLayout layBuy_Zfb,layBuy_Wx;
    private ImageView imgZfbCheck,imgWxCheck;
    private TextView txtMoney;
    private FrameLayout framZhifu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public int intiLayout() {
        return R.layout.activity_buy_vip;
    }

    @Override
    public void initView() {
        framBack = (FrameLayout)findViewById(R.id.fram_buyvip_back);
        txtNowVipMoney = (TextView)findViewById(R.id.txt_nowvip_money);
        txtOldVipMoney = (TextView)findViewById(R.id.txt_oldvip_money);
        layBuy_Zfb = (LinearLayout)findViewById(R.id.lay_buy_zfb);
        imgZfbCheck = (ImageView)findViewById(R.id.img_zfb_check);
        layBuy_Wx = (LinearLayout)findViewById(R.id.lay_buy_wx);
        imgWxCheck = (ImageView)findViewById(R.id.img_wx_check);
        txtMoney = (TextView)findViewById(R.id.txt_vip_money);
        framZhifu = (FrameLayout)findViewById(R.id.fram_zhifu);
        //事件监听
        framBack.setOnClickListener(this);
        layBuy_Zfb.setOnClickListener(this);
        layBuy_Wx.setOnClickListener(this);
        framZhifu.setOnClickListener(this);

        // Paints the old price with a line through it so it reads as the price before the
        // discount.
        txtOldVipMoney.getPaint().setFlags( Paint.  STRIKE_THRU_TEXT_FLAG );
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // The branch runs on the id of the clicked view, so each listener set in initView needs a
        // matching case here to do anything.
        switch (view.getId()) {
            case R.id.fram_buyvip_back:
                finish();
                break;
            case R.id.lay_buy_zfb:
                // Checking one payment option always unchecks the other, so at most one shows as
                // selected.
                imgZfbCheck.setImageResource(R.mipmap.pop_check);
                imgWxCheck.setImageResource(R.mipmap.nocheck);
                break;
            case R.id.lay_buy_wx:
                imgWxCheck.setImageResource(R.mipmap.pop_check);
                imgZfbCheck.setImageResource(R.mipmap.nocheck);
                break;
        }
    }

}
