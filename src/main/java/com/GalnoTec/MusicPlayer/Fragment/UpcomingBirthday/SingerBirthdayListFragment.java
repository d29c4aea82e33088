/*
 * Lists singer birthdays from ActorRepository, queried with a key made from the current month, as
 * collapsible month sections. loadData builds the helpers and then runs the query. The singers are
 * cut into runs that share a two-digit month prefix, and each run is sorted and wrapped in a
 * HeaderItem for HintAdapter. An empty result shows the no-record panel instead of the list.
 */
package com.GalnoTec.MusicPlayer.Fragment.UpcomingBirthday;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.HintAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.HeaderItem;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.data.local.database.ActorRepository;
import media.player.data.model.Singer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


public class SingerBirthdayListFragment extends Fragment {


    /**
     * Set on the first onCreateView; later calls return it as is, so the query runs once per
     * fragment instance.
     */
    View rootView;
    @BindView(R.id.rv_upcoming_birthday)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;

    ActorRepository database;
    HintAdapter adapter;

    ArrayList<Singer> items;
    AppUtils appUtils;

    List<HeaderItem> sections;

    /**
     * "Singer" is also the type text that BirthdayNotificationReceiver matches to open a singer
     * profile.
     */
    public static String singerType = "Singer";

    @OnClick(R.id.btn_okay)
    public void setOkay() {
        // Hands the OK click to the host activity's Back handling.
        getActivity().onBackPressed();
    }

    private void initHelpers() {
        database = new ActorRepository(getActivity());
        appUtils = new AppUtils(getActivity());
        items = new ArrayList<>();
        getLayoutInflater();
    }


    /**
     * Helpers must exist before the query, because loadBirthdays reads database and appUtils.
     */
    private void loadData() {
        initHelpers();
        loadBirthdays();
    }

    private void loadBirthdays() {
        // The query key is the current month from AppUtils followed by "/01/0000"; the returned
        // list replaces the one from initHelpers.
        items = database.getSingerBirthdays(appUtils.getCurrentMonth() + "/01/0000");
        sections = new ArrayList<>();

        // Group the birthdays by month, keyed on the first two characters of the birth date
        List<Singer> list = new ArrayList<>();
        Comparator<Singer> byBirthDate = new Comparator<Singer>() {
            @Override
            public int compare(Singer lhs, Singer rhs) {
                return lhs.getBirthDate().compareTo(rhs.getBirthDate());
            }

        };
        // A run ends at the first item whose month prefix differs from the run's first item, so
        // equal months must be adjacent in the result. Example: "07/30/1985", "07/04/1979",
        // "08/12/1992" make a July run reordered to 07/04, 07/30 and an August run holding one
        // singer.
        for (int i = 0; i < items.size(); i++) {
            try {
                if (i == 0) {
                    list.add(items.get(i));
                } else {
                    if (items.get(i).getBirthDate().substring(0, 2).equals(list.get(0).getBirthDate().substring(0, 2))) {
                        list.add(items.get(i));

                    } else {
                        // A finished group is sorted by plain string order of the full birth date,
                        // as is the last one below. This holds only while the date fields keep a
                        // fixed width.
                        Collections.sort(list, byBirthDate);
                        // Integer.valueOf("07") is 7, so the header takes monthNames entry 6.
                        HeaderItem section = new HeaderItem(Constant.monthNames.get(Integer.valueOf(list.get(0).getBirthDate().substring(0, 2)) - 1), list);
                        sections.add(section);
                        list = new ArrayList<>();
                        list.add(items.get(i));
                    }
                }
            } catch (Exception e) {
                // The loop goes on after a logged failure, and that item joins no run.
                e.printStackTrace();
            }
            // The last item closes whatever run is still open, since no later month will.
            if (i == items.size() - 1) {
                Collections.sort(list, byBirthDate);
                HeaderItem section = new HeaderItem(Constant.monthNames.get(Integer.valueOf(list.get(0).getBirthDate().substring(0, 2)) - 1), list);
                sections.add(section);
            }
        }
        if (items.size() > 0) {
            setupRecycler();
        } else {
            ll_no_record.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void setupRecycler() {
        adapter = new HintAdapter(getActivity(), sections);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first header starts expanded.
        adapter.expandGroup(0);
    }

    public static SingerBirthdayListFragment newInstance() {
        return new SingerBirthdayListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_birthday_list, container, false);
            // Binding first fills recyclerView and ll_no_record, which loadBirthdays changes.
            ButterKnife.bind(this, rootView);
            loadData();
        }
        return rootView;
    }

}
