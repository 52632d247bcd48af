/*
 * Lets the user drill down from province to city to district in one list, then returns the choice.
 * readCities loads the raw resource into nested insertion-ordered maps. Each click in onItemClick
 * fills province, then city, and refills rows through show with the next level. The third click
 * builds the City, sets the result and finishes.
 */
package com.selneto.chehangjinfu.Activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.selneto.chehangjinfu.MyActivity.Activitys;
import com.selneto.chehangjinfu.R;
import com.selneto.chehangjinfu.View.HeaderLayout;
import com.selneto.chehangjinfu.api.data.City;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择省、市、区（数据在 res/raw/cities），以 City 返回（extra "city"，结果码 8）
 */
public class CitySelect1Activity extends Activitys implements AdapterView.OnItemClickListener {
    /** 省 → 市 → 区 */
    private final Map<String, Map<String, List<String>>> data = new LinkedHashMap<String, Map<String, List<String>>>();
    /**
     * The same list object the adapter displays; show replaces its contents in place.
     */
    private final List<String> rows = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private HeaderLayout header;
    /**
     * province and city stay null until picked, and which of them is null decides what a click
     * means.
     */
    private String province;
    private String city;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_city_select);
        header = (HeaderLayout) findViewById(R.id.city_header);
        header.setActivity(this);
        readCities();
        ListView list = (ListView) findViewById(R.id.city_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        // Starts at the province level; header, data and adapter must already exist because show
        // uses all of them.
        show("选择省份", data.keySet());
    }

    /** 每行：省,市,区1 区2 ... */
    private void readCities() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getResources().openRawResource(R.raw.cities), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                String[] parts = line.trim().split(",");
                if (parts.length < 3) {
                    continue;
                }
                Map<String, List<String>> cities = data.get(parts[0]);
                if (cities == null) {
                    cities = new LinkedHashMap<String, List<String>>();
                    data.put(parts[0], cities);
                }
                List<String> districts = new ArrayList<String>();
                for (String district : parts[2].split(" ")) {
                    districts.add(district);
                }
                cities.put(parts[1], districts);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private void show(String title, Iterable<String> items) {
        header.setTitleText(title);
        rows.clear();
        for (String item : items) {
            rows.add(item);
        }
        // The adapter shares rows, so notifying it is enough to redraw the new level.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String picked = rows.get(position);
        if (province == null) {
            province = picked;
            // The keys keep file order because both map levels are LinkedHashMaps.
            show("选择城市", data.get(province).keySet());
        } else if (city == null) {
            city = picked;
            show("选择区县", data.get(province).get(city));
        } else {
            Intent result = new Intent();
            result.putExtra("city", new City(province, city, picked));
            setResult(8, result);
            // Returns to the caller with the City in the result intent.
            finish();
        }
    }
}
