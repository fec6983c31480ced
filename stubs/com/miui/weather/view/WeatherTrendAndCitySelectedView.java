// Stand-in for the weather app's popup (trend and city selection), which this app can't have: it
// shows a plain popup naming what the weather app would show, at the place given.
package com.miui.weather.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

public class WeatherTrendAndCitySelectedView {
    private static WeatherTrendAndCitySelectedView sInstance;
    private final Context mContext;
    private PopupWindow mPopup;

    private WeatherTrendAndCitySelectedView(Context context) {
        mContext = context;
    }

    public static WeatherTrendAndCitySelectedView getInstance(Context context) {
        if (sInstance == null || sInstance.mContext != context) {
            sInstance = new WeatherTrendAndCitySelectedView(context);
        }
        return sInstance;
    }

    /** Mode 1 shows the weather trend, mode 2 the city choice, at screen point xy over anchor. */
    public void showPopup(int mode, int[] xy, View anchor) {
        if (mPopup != null) {
            mPopup.dismiss();
        }
        TextView content = new TextView(mContext);
        content.setText(mode == 1 ? "Weather trend" : "Choose a city");
        content.setBackgroundColor(0xFF303F9F);
        content.setTextColor(0xFFFFFFFF);
        content.setPadding(24, 24, 24, 24);
        mPopup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopup.showAtLocation(anchor, Gravity.NO_GRAVITY, xy[0], xy[1]);
    }
}
