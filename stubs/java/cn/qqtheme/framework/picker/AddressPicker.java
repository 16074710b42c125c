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
    private final Activity activity;
    private final ArrayList<Province> provinces;
    private int lineColor;//只保存
    private int textColor;//只保存
    private OnAddressPickListener onAddressPickListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        this.activity = activity;
        this.provinces = provinces;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        this.onAddressPickListener = listener;
    }

    public void show() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).getAreaName();
        }
        choose("选择省份", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCity(provinces.get(which));
            }
        });
    }

    //选择城市，没有城市时直接回传
    private void showCity(final Province province) {
        final List<City> cities = province.getCities();
        if (cities == null || cities.isEmpty()) {
            picked(province.getAreaName(), "", "");
            return;
        }
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getAreaName();
        }
        choose("选择城市", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showCounty(province, cities.get(which));
            }
        });
    }

    //选择区县，没有区县时直接回传
    private void showCounty(final Province province, final City city) {
        final List<County> counties = city.getCounties();
        if (counties == null || counties.isEmpty()) {
            picked(province.getAreaName(), city.getAreaName(), "");
            return;
        }
        String[] names = new String[counties.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = counties.get(i).getAreaName();
        }
        choose("选择区县", names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                picked(province.getAreaName(), city.getAreaName(), counties.get(which).getAreaName());
            }
        });
    }

    private void choose(String title, String[] names, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(names, listener)
                .setNegativeButton("取消", null)
                .show();
    }

    private void picked(String province, String city, String county) {
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province, city, county);
        }
    }

    public interface OnAddressPickListener {
        void onAddressPicked(String province, String city, String county);
    }

    //省
    public static class Province {
        private String areaId;
        private String areaName;
        private List<City> cities;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<City> getCities() {
            return cities;
        }

        public void setCities(List<City> cities) {
            this.cities = cities;
        }
    }

    //市
    public static class City {
        private String areaId;
        private String areaName;
        private List<County> counties;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public List<County> getCounties() {
            return counties;
        }

        public void setCounties(List<County> counties) {
            this.counties = counties;
        }
    }

    //区县
    public static class County {
        private String areaId;
        private String areaName;

        public String getAreaId() {
            return areaId;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }
    }
}
