// Stand-in for the AndroidPicker library's address picker (cn.qqtheme.framework.picker), which no
// reachable registry serves. Only the members the app calls; written from the callers.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市区选择：依次弹出省、市、区三个单选列表，选完回传三个名称
 */
public class AddressPicker {
    private static final String[] TITLES = {"选择省份", "选择城市", "选择区县"};
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    //颜色不用
    public void setLineColor(int lineColor) {
    }

    public void setTextColor(int textColor) {
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    /**
     * Each level opens its own AlertDialog list here, whereas the AndroidPicker library shows
     * province, city and county as linked wheels in one popup with a confirm button.
     */
    public void show() {
        choose(0, provinces, new String[]{"", "", ""});
    }

    //选择第level级，下一级没有数据时直接回传
    private void choose(final int level, final List<? extends Area> areas, final String[] picked) {
        if (level == TITLES.length || areas == null || areas.isEmpty()) {
            if (onAddressPickListener != null) {
                onAddressPickListener.onAddressPicked(picked[0], picked[1], picked[2]);
            }
            return;
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.get(i).getAreaName();
        }
        new AlertDialog.Builder(activity)
                .setTitle(TITLES[level])
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        picked[level] = areas.get(which).getAreaName();
                        choose(level + 1, areas.get(which).children(), picked);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    //省、市、区县共有的名称
    public static class Area {
        private String areaName;

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        List<? extends Area> children() {
            return null;
        }
    }

    //省
    public static class Province extends Area {
        private List<City> cities;

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }

        List<City> children() {
            return cities;
        }
    }

    //市
    public static class City extends Area {
        private List<County> counties;

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }

        List<County> children() {
            return counties;
        }
    }

    //区县
    public static class County extends Area {
    }
}
