/*
 * Shows a list of ten generated department labels and closes itself by popping the activity's
 * fragment back stack. It closes either from the back icon or after a row is tapped, which first
 * stores that row's label in selectedDepartment. Each visit is timed with the Umeng analytics
 * agent between onResume and onPause.
 */
package com.zentezo.lizhimobileshop.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentezo.lizhimobileshop.R;
import com.umeng.analytics.MobclickAgent;

public class FilterFragmentTwo extends Fragment {

    private ListView departmentList;
    private ImageView backButton;
    private String selectedDepartment = "";
    String[] departments;

    private void initViews(View rootView) {
        departmentList = (ListView) rootView.findViewById(R.id.lv_department);
        backButton = (ImageView) rootView.findViewById(R.id.iv_back);

        // The array is sized and filled with the same bound of 10, so adapter row i maps directly
        // to departments[i]; for example, row 3 shows the fixed prefix followed by 3.
        departments = new String[10];
        for (int i = 0; i < 10; i++) {
            departments[i] = "部门" + i;
        }
        ArrayAdapter arrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_list_item_1, departments);
        departmentList.setAdapter(arrayAdapter);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        departmentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The row index reads the same array the adapter was built from, so the stored
                // label matches the tapped row before the fragment is popped.
                selectedDepartment = departments[i];
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        View rootView = layoutinflater.inflate(R.layout.fragment_department_select, null);

        initViews(rootView);
        return rootView;
    }

    /**
     * Page tracking starts here and ends in onPause(), so each visit is timed under the same page
     * name.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FilterFragmentTwo");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FilterFragmentTwo");
    }
}
