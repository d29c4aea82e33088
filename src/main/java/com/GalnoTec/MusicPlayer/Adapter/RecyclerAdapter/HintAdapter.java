/*
 * Binds a flat list of header items and Singer objects into an expandable list, where the base
 * ExpandableGroupAdapter calls the create and bind methods below for each group row and each child
 * row. Group rows show a title and an arrow that turns as the group opens or closes. Child rows
 * show a singer's name, an age and a day count taken from the birth date, plus a cake icon tinted
 * red when that date's month and day are today's. Tapping a child row opens the singer's profile
 * screen, and tapping its image opens a birthday card screen; each passes the singer's name as an
 * extra.
 */
package com.GalnoTec.MusicPlayer.Adapter.RecyclerAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.GalnoTec.MusicPlayer.Activity.BirthdayCardActivity;
import com.GalnoTec.MusicPlayer.Activity.SingerProfileActivity;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ChildViewHolder;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableChildItem;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableGroupAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableGroupViewHolder;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.HeaderItem;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import media.player.data.model.Singer;

import java.util.List;

/**
 * Group items must be HeaderItem and child items must be Singer, since the bind methods cast to
 * those types without checking.
 */
public class HintAdapter extends ExpandableGroupAdapter<HintAdapter.HeaderViewHolder, HintAdapter.HintViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    AppUtils appHelper;

    public HintAdapter(Context context, List<? extends ExpandableChildItem> itemList) {
        super(itemList);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // One AppUtils instance is shared by every child holder for the age, day-count and
        // current-date lookups.
        appHelper = new AppUtils(context);

    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        // Inflating with attachToRoot false lets the list attach the row itself, while the
        // parent's layout params still apply.
        View view = inflater.inflate(R.layout.single_raw_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public HintViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.single_raw_hint, parent, false);
        return new HintViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder groupViewHolder, int groupPosition, ExpandableChildItem group) {
        groupViewHolder.bind(((HeaderItem) group));
    }

    @Override
    public void onBindChildViewHolder(HintViewHolder childViewHolder, int groupPosition, Object item) {
        childViewHolder.bind(((Singer) item));
    }

    public class HintViewHolder extends ChildViewHolder {
        ImageView actorImage ;
        TextView titleText, ageText, countText;
        FrameLayout pinHeaderLayout;
        View itemView;

        private HintViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            actorImage=itemView.findViewById(R.id.iv_actor);
            titleText = itemView.findViewById(R.id.tv_single_raw);
            ageText=itemView.findViewById(R.id.tv_age);
            countText=itemView.findViewById(R.id.tv_count);
            pinHeaderLayout =  itemView.findViewById(R.id.fl_pin_header);
            // Fixes the pin area to the name_padding width and the full row height; because these
            // are LinearLayout params, this frame has to sit inside a LinearLayout.
            pinHeaderLayout.setLayoutParams(new LinearLayout.LayoutParams(itemView.getResources().getDimensionPixelSize(R.dimen.name_padding), ViewGroup.LayoutParams.MATCH_PARENT));
        }

        public void bind(final Singer singer) {
            titleText.setText(singer.getName());
            // The age is shown wrapped in parentheses, for example "(42)" when getAge gives 42.
            ageText.setText("("+appHelper.getAge(singer.getBirthDate())+")");
            countText.setText(appHelper.getDayCount(singer.getBirthDate()));

            // Listeners are replaced on each bind and capture this bind's singer, so a recycled
            // row opens the singer it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent profileIntent=new Intent(context,SingerProfileActivity.class);
                    profileIntent.putExtra("Singer_name",singer.getName());
                    context.startActivity(profileIntent);
                }
            });

            actorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent cardIntent = new Intent(context, BirthdayCardActivity.class);
                    cardIntent.putExtra("name", singer.getName());
                    context.startActivity(cardIntent);
                }
            });

            // The cake icon turns red only when the month and day of the date match the current ones
            try {
                // The first two characters of the birth date are read as the month and compared
                // with getCurrentMonth() plus one, and the characters at indices 3 and 4 are read
                // as the day. For a date starting "07/15", the icon turns red only when
                // getCurrentMonth() returns 6 and getCurrentDay() returns 15.
                if ((singer.getBirthDate()!=null)&&(Integer.valueOf(singer.getBirthDate().substring(0,2)).intValue()==appHelper.getCurrentMonth()+1)) {
                    if (Integer.valueOf(singer.getBirthDate().substring(3,5)).intValue()==appHelper.getCurrentDay()) {
                        actorImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                        actorImage.setColorFilter(ContextCompat.getColor(context, R.color.red), PorterDuff.Mode.SRC_IN);
                    } else {
                        actorImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                        actorImage.setColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN);
                    }
                } else {
                    // A null birth date also ends here, with the gray icon.
                    actorImage.setImageDrawable(itemView.getResources().getDrawable(R.drawable.vac_cake));
                    actorImage.setColorFilter(ContextCompat.getColor(context, R.color.gray), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                // A date that is too short, or not numeric in those places, throws; the catch only
                // prints it, so this bind sets no icon or tint and the view keeps what it had.
                e.printStackTrace();
            }

        }


    }

    public class HeaderViewHolder extends ExpandableGroupViewHolder {
        TextView titleText;
        ImageView arrowImage;
        private HeaderViewHolder(View itemView) {
            super(itemView);
            titleText =itemView.findViewById(R.id.tv_header);
            arrowImage=itemView.findViewById(R.id.iv_arrow_expand);

        }

        /**
         * Only the title is bound here; the arrow's angle is set separately through rotateArrow or
         * animateArrow.
         */
        public void bind(HeaderItem headerItem) {
            titleText.setText(headerItem.getTitle());
        }

        @Override
        public void animateArrow(boolean shouldExpand) {
            // The arrow takes its new angle (180 expanded, 0 collapsed); the animation turns it
            // there from 180 or -180 degrees off, in opposite ways, pivoting on its own centre.
            super.animateArrow(shouldExpand);
            rotateArrow(shouldExpand);
            RotateAnimation rotate;
            if (shouldExpand) {
                rotate = new RotateAnimation(180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            } else {
                rotate = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                        RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            }
            // The animation lasts 200 ms, and fillAfter keeps its end state after it finishes.
            rotate.setDuration(200);
            rotate.setFillAfter(true);
            arrowImage.startAnimation(rotate);
        }

        @Override
        public void rotateArrow(boolean shouldRotate) {
            super.rotateArrow(shouldRotate);
            if (shouldRotate) {
                arrowImage.setRotation(180f);
            } else {
                arrowImage.setRotation(0f);
            }
        }
    }
}
