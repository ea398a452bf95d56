package com.zentezo.lizhimobileshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.zentezo.lizhimobileshop.R;

/**
 * A list chooser started for a result: the "data" extra holds the choices and "defaultIndex" the
 * one checked at first. A tap returns RESULT_OK with the chosen position as "index"; leaving
 * without a choice returns RESULT_CANCELED.
 */
public class PopuListViewActivity extends BaseActivity {

    private ListView choiceListView;
    private String[] choices;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_popu_list_view);
        super.setupLayout();
    }

    @Override
    public void initView() {
        choiceListView = (ListView) findViewById(R.id.popu_listv);
    }

    @Override
    public void bindListeners() {
        choiceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The position indexes the "data" array, so the caller reads choices[index].
                data.putExtra("index", position);
                // The result is set before finish so the caller receives it.
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        // The order of this array fixes the meaning of the returned index.
        choices = getIntent().getStringArrayExtra("data");
        // Single-choice mode must be on before setItemChecked, or no row shows as checked.
        choiceListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        choiceListView.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_single_choice, choices));
        // Without "defaultIndex" the first row is checked.
        choiceListView.setItemChecked(getIntent().getIntExtra("defaultIndex", 0), true);
    }
}
