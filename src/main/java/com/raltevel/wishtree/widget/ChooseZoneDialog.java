/*
 * Lets the user drill down through up to four levels of regions in a bottom sheet, and reports the
 * chosen path when the sheet closes. The constructor starts a background thread that reads a JSON
 * asset into zoneMap, a map from parent code to a map of child code to name, and then posts
 * refreshList to the UI thread. Each pick in the list stores the name for the current level, moves
 * one level down and refreshes the list. Tapping a tab header steps back to that level and clears
 * the picks below it.
 */
package com.raltevel.wishtree.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.raltevel.wishtree.R;
import com.raltevel.wishtree.adapter.ZoneAdapter;
import com.raltevel.wishtree.callback.ResultCallback;
import com.raltevel.wishtree.databinding.DialogChooseZoneBinding;
import com.raltevel.wishtree.media.AppUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ChooseZoneDialog extends Dialog {

    private DialogChooseZoneBinding binding;

    private Context context;
    /**
     * These hold the names picked at each level; an empty string means not picked yet. They feed
     * findParentCode for the next level and the string built in dismiss.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private String zone = "";
    /**
     * Current depth, 0 to 3. It picks the parent key in refreshList and decides which name field a
     * pick fills.
     */
    private int level = 0;
    private ZoneAdapter zoneAdapter;
    private ResultCallback listener;
    /**
     * Written once by the loading thread and null until loading succeeds; getZoneNames treats null
     * as having no items.
     */
    private Map<String, Map<String, String>> zoneMap;

    private boolean multiLevel;

    public ChooseZoneDialog(Context context, boolean multiLevel, ResultCallback<String> listener) {
        super(context, R.style.chooseZoneDialog);
        this.context = context;
        this.listener = listener;
        this.multiLevel = multiLevel;
        // startLoading returns at once, and the list fills only when the background load posts
        // refreshList, so the sheet may first appear with an empty list.
        startLoading();
        initView();
    }

    private void initView() {
        View view = View.inflate(getContext(), R.layout.dialog_choose_zone, null);
        binding = DataBindingUtil.bind(view);
        setContentView(view);
        setCanceledOnTouchOutside(false);

        binding.close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Going back to the top level keeps province but clears every lower pick, so no stale city
        // or district names reach dismiss.
        binding.layoutProvince.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.layoutCity.setVisibility(View.GONE);
                binding.layoutZone.setVisibility(View.GONE);
                binding.layoutStreet.setVisibility(View.GONE);
                city = "";
                district = "";
                zone = "";
                level = 0;
                refreshList();
            }
        });
        // Back to the city level: district and zone are cleared, and the chosen province's
        // children are listed again.
        binding.layoutCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.layoutZone.setVisibility(View.GONE);
                binding.layoutStreet.setVisibility(View.GONE);
                district = "";
                zone = "";
                level = 1;
                refreshList();
            }
        });
        binding.layoutZone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.layoutStreet.setVisibility(View.GONE);
                zone = "";
                level = 2;
                refreshList();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        zoneAdapter = new ZoneAdapter(context);
        binding.recyclerView.setAdapter(zoneAdapter);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = AppUtils.getScreenSize().x;
        // The sheet takes 72% of the screen height.
        params.height = (int) (AppUtils.getScreenSize().y * 0.72);
        window.setAttributes(params);

        zoneAdapter.setListener(new ResultCallback<String>() {
            @Override
            public void onResult(String zoneName) {
                // Levels 0 to 2 store the pick and go one level deeper. For example, a pick at
                // level 0 sets province, moves to level 1 and lists that province's children.
                if (level == 0) {
                    province = zoneName;
                    level++;
                    refreshList();
                } else if (level == 1) {
                    city = zoneName;
                    level++;
                    refreshList();
                } else if (level == 2) {
                    district = zoneName;
                    level++;
                    refreshList();
                } else if (level == 3) {
                    zone = zoneName;
                    binding.street.setText(zone);
                    binding.indicatorZone.setVisibility(View.INVISIBLE);
                    binding.indicatorStreet.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    private void refreshList() {
        // Level 0 uses a fixed root key. Deeper levels look up the code of the name picked one
        // level up; if no match is found, findParentCode gives null and getZoneNames returns no
        // items.
        String parentCode = "";
        List<String> items = new ArrayList<>();
        if (level == 0) {
            parentCode = "100000";
        } else if (level == 1) {
            parentCode = findParentCode(province);
        } else if (level == 2) {
            parentCode = findParentCode(city);
        } else if (level == 3) {
            parentCode = findParentCode(district);
        }

        items.addAll(getZoneNames(parentCode));

        // The headers are updated before the early return, so the tabs reflect the new level even
        // when it has no children; with no items, the adapter is not called.
        updateViews(!AppUtils.isEmpty(items));
        if (AppUtils.isEmpty(items)) {
            return;
        }
        zoneAdapter.addItems(items);
    }

    /**
     * hasNextLevel only decides whether the city tab (level 1) or the street tab (level 3)
     * appears. The district tab at level 2 is shown regardless, and level 0 hides every tab below
     * province.
     */
    private void updateViews(boolean hasNextLevel) {
        if (level == 0) {
            binding.indicatorProvince.setVisibility(View.VISIBLE);
            binding.indicatorCity.setVisibility(View.INVISIBLE);
            binding.indicatorZone.setVisibility(View.INVISIBLE);
            binding.indicatorStreet.setVisibility(View.INVISIBLE);
            binding.province.setText(context.getString(R.string.text_choose));
            binding.layoutCity.setVisibility(View.GONE);
            binding.layoutZone.setVisibility(View.GONE);
            binding.layoutStreet.setVisibility(View.GONE);
        } else if (level == 1) {
            binding.indicatorProvince.setVisibility(View.INVISIBLE);
            binding.indicatorCity.setVisibility(View.VISIBLE);
            binding.indicatorZone.setVisibility(View.INVISIBLE);
            binding.indicatorStreet.setVisibility(View.INVISIBLE);
            binding.province.setText(province);
            binding.city.setText(context.getString(R.string.text_choose));
            if (hasNextLevel) {
                binding.layoutCity.setVisibility(View.VISIBLE);
            }
            binding.layoutZone.setVisibility(View.GONE);
            binding.layoutStreet.setVisibility(View.GONE);
        } else if (level == 2) {
            binding.indicatorProvince.setVisibility(View.INVISIBLE);
            binding.indicatorCity.setVisibility(View.INVISIBLE);
            binding.indicatorZone.setVisibility(View.VISIBLE);
            binding.indicatorStreet.setVisibility(View.INVISIBLE);
            binding.city.setText(city);
            binding.zone.setText(context.getString(R.string.text_choose));
            binding.layoutZone.setVisibility(View.VISIBLE);
            binding.layoutStreet.setVisibility(View.GONE);
            // After stepping back to level 2 through its tab, district still holds the earlier
            // pick, so that name replaces the prompt.
            if (!AppUtils.isEmpty(district)) {
                binding.zone.setText(district);
            }
        } else if (level == 3) {
            binding.indicatorProvince.setVisibility(View.INVISIBLE);
            binding.indicatorCity.setVisibility(View.INVISIBLE);
            binding.indicatorZone.setVisibility(View.INVISIBLE);
            binding.indicatorStreet.setVisibility(View.VISIBLE);
            binding.zone.setText(district);
            binding.street.setText(context.getString(R.string.text_choose));
            if (hasNextLevel) {
                binding.layoutStreet.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Every close, including the close button and back press, ends here. Nothing is reported if no
     * province was picked. Otherwise the names are joined with hyphens: with province "A" and city
     * "B", a single-level dialog reports "A-B", and a multi-level one with no further picks
     * reports "A-B--".
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (AppUtils.isEmpty(province)) {
            return;
        }

        StringBuilder zoneInfo = new StringBuilder(province);
        zoneInfo.append("-").append(city);
        if (!multiLevel) {
            listener.onResult(zoneInfo.toString());
            return;
        }

        zoneInfo.append("-").append(district).append("-").append(zone);
        listener.onResult(zoneInfo.toString());
    }

    private void startLoading() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadZoneFile();
            }
        }).start();
    }

    /**
     * Line breaks are dropped while reading, which JSON parsing tolerates. Top-level keys are
     * parent codes, and each value is an object mapping child code to name. Any failure, such as a
     * missing asset or bad JSON, is printed and shown as a toast, and zoneMap stays null.
     */
    private void loadZoneFile() {
        try {
            InputStream inputStream = context.getAssets().open("zone.txt");
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
            }
            bufferedReader.close();

            String allZoneInfo = stringBuilder.toString();
            Map<String, Map<String, String>> zoneMap = new HashMap<>();
            JSONObject zoneObj = new JSONObject(allZoneInfo);
            Iterator keys = zoneObj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                Map<String, String> innerZoneMap;
                if (zoneMap.containsKey(key)) {
                    innerZoneMap = zoneMap.get(key);
                } else {
                    innerZoneMap = new HashMap<String, String>();
                }
                JSONObject innerZoneObj = zoneObj.optJSONObject(key);
                fillZones(innerZoneObj, innerZoneMap);
                zoneMap.put(key, innerZoneMap);
            }

            ChooseZoneDialog.this.zoneMap = zoneMap;
            onDataLoaded();
        } catch (Exception e) {
            e.printStackTrace();
            showToast(R.string.text_data_init_failed);
        }
    }

    /**
     * context is cast to Activity to reach the UI thread, where refreshList must run because it
     * updates views.
     */
    private void onDataLoaded() {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshList();
            }
        });
    }

    private void showToast(final int resId) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AppUtils.showToast(context.getString(resId));
            }
        });
    }

    /**
     * Copies each key of obj, with its value as a string, into map. If a parent's value is not a
     * JSON object, obj is null and the exception is caught here, which leaves that parent's map
     * empty.
     */
    private void fillZones(JSONObject obj, Map<String, String> map) {
        try {
            Iterator keys = obj.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list of child names in the inner HashMap's iteration order, which is not
     * defined. An empty or unknown key, or data that has not loaded, gives an empty list.
     */
    private List<String> getZoneNames(String parentCode) {
        if (AppUtils.isEmpty(parentCode) || zoneMap == null || !zoneMap.containsKey(parentCode)) {
            return Collections.emptyList();
        }
        Map<String, String> map = zoneMap.get(parentCode);
        return new ArrayList<>(map.values());
    }

    /**
     * Scans every child of every parent and returns the code of the first child whose name equals
     * zoneName, in map iteration order. An empty name is returned unchanged, and no match gives
     * null.
     */
    private String findParentCode(String zoneName) {
        if (AppUtils.isEmpty(zoneName)) {
            return zoneName;
        }

        for (String parentCode : zoneMap.keySet()) {
            for (String code : zoneMap.get(parentCode).keySet()) {
                String name = zoneMap.get(parentCode).get(code);
                if (zoneName.equals(name)) {
                    return code;
                }
            }
        }
        return null;
    }
}
