/*
 * Shows actor birthdays from ActorRepository, fetched with a key built from the current month, as
 * collapsible month sections. On the first view creation the helpers are built and the query runs.
 * The result is then cut into runs that share a two-digit month prefix, and each run becomes an
 * ActorBirthdaySection for ActorGroupAdapter. With no sections the no-record panel replaces the
 * list, and the OK button acts as Back.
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

import com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter.ActorGroupAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ActorBirthdaySection;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.Constant;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import app.data.local.database.ActorRepository;
import media.player.data.model.Actor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;


public class ActorBirthdayListFragment extends Fragment {


    /**
     * Cached layout; once set, onCreateView returns it without querying again.
     */
    View rootView;
    @BindView(R.id.rv_upcoming_birthday)
    RecyclerView recyclerView;
    @BindView(R.id.ll_no_record)
    LinearLayout ll_no_record;
    ActorRepository database;

    ArrayList<Actor> items;

    AppUtils appUtils;
    ActorGroupAdapter adapter;
    List<ActorBirthdaySection> sections;

    /**
     * Holds "Actor", the same text BirthdayNotificationReceiver matches in its type extra to open
     * an actor profile.
     */
    public static String actorType = "Actor";

    @OnClick(R.id.btn_okay)
    public void setOkay() {
        getActivity().onBackPressed();
    }

    private void initHelpers() {
        items = new ArrayList<>();
        getLayoutInflater();
        appUtils = new AppUtils(getActivity());
        database = new ActorRepository(getActivity());

    }


    private void loadBirthdays() {
        // The argument is the current month from AppUtils followed by "/01/0000"; the result
        // replaces the empty list made in initHelpers.
        items = database.getActorBirthdays(appUtils.getCurrentMonth() + "/01/0000");
        sections = new ArrayList<>();

        // Group the birthdays by month, keyed on the first two characters of the birth date
        List<Actor> list = new ArrayList<>();
        Comparator<Actor> byBirthDate = new Comparator<Actor>() {
            @Override
            public int compare(Actor lhs, Actor rhs) {
                return lhs.getBirthDate().compareTo(rhs.getBirthDate());
            }

        };
        // Runs must be contiguous: a month prefix that comes back after another month opens a
        // second section. Example: "03/15/1980", "03/02/1975", "04/10/1990" give a March run
        // sorted to 03/02, 03/15 and closed when "04" appears, then an April run closed by the
        // last-item check. An empty result never enters the loop.
        for (int i = 0; i < items.size(); i++) {
            try {
                if (i == 0) {
                    list.add(items.get(i));
                } else if (items.get(i).getBirthDate().substring(0, 2).equals(list.get(0).getBirthDate().substring(0, 2))) {
                    list.add(items.get(i));

                } else {

                    // A finished group is sorted by plain string order of the whole birth date, as
                    // is the last one below. Dates order correctly only while their fields keep a
                    // fixed width.
                    Collections.sort(list, byBirthDate);
                    // The prefix is a 1-based month, so "03" picks monthNames entry 2.
                    ActorBirthdaySection section = new ActorBirthdaySection(Constant.monthNames.get(Integer.valueOf(list.get(0).getBirthDate().substring(0, 2)) - 1), list);
                    sections.add(section);
                    list = new ArrayList<>();
                    list.add(items.get(i));
                }
            } catch (Exception e) {
                // A failing item is logged and left out, yet the last-item check below still runs
                // for it.
                e.printStackTrace();
            }
            // The open run is closed here because the else branch only closes a run when a later
            // month appears.
            if (i == items.size() - 1) {
                Collections.sort(list, byBirthDate);
                ActorBirthdaySection section = new ActorBirthdaySection(Constant.monthNames.get(Integer.valueOf(list.get(0).getBirthDate().substring(0, 2)) - 1), list);
                sections.add(section);
            }
        }
        if (sections.size() > 0) {
            setupRecycler();
        } else {
            ll_no_record.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }

    }

    private void setupRecycler() {
        adapter = new ActorGroupAdapter(getActivity(), sections);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Opens the first section; loadBirthdays calls this only when at least one section exists.
        adapter.expandGroup(0);
    }

    public static ActorBirthdayListFragment newInstance() {
        return new ActorBirthdayListFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_birthday_list, container, false);
            // Binding comes before loading because loadBirthdays writes to recyclerView and
            // ll_no_record, which ButterKnife fills in.
            ButterKnife.bind(this, rootView);
            initHelpers();
            loadBirthdays();
        }
        return rootView;
    }

}
