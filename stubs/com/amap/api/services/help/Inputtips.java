// Stand-in for com.amap.api.services.help.Inputtips (AMap input tips, not reachable here): suggests the
// stand-in's places whose name, address or city the typed text names; answers 1000 on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.StandInPlaces;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    /**
     * Suggests only the twelve places of this stub and always reports code 1000, the SDK's success
     * code, never a failure.
     */
    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        for (PoiItem p : StandInPlaces.all()) {
            if (StandInPlaces.matches(p, query.keyword) && (!query.cityLimit || StandInPlaces.matches(p, query.city))) {
                tips.add(new Tip(p.getTitle(), p.getAdName() + p.getSnippet(), p.getLatLonPoint()));
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetInputtips(tips, 1000);
            }
        });
    }
}
