/*
 * Feeds an expandable list in which each group is a birthday section with a title and each child
 * is an actor row. The base ExpandableGroupAdapter calls the create and bind methods below: group
 * rows get a HeaderViewHolder, whose arrow turns when its section toggles, and child rows get an
 * ActorViewHolder. Every child holder shares the adapter's Context and its one AppUtils instance,
 * and uses them to compute age and day counts, start activities, and tint the cake icon from the
 * actor's birth date.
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

import com.GalnoTec.MusicPlayer.Activity.ActorProfileActivity;
import com.GalnoTec.MusicPlayer.Activity.BirthdayCardActivity;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ActorBirthdaySection;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ChildViewHolder;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableChildItem;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableGroupAdapter;
import com.GalnoTec.MusicPlayer.CustomClass.expandable.ExpandableGroupViewHolder;
import com.GalnoTec.MusicPlayer.R;
import com.GalnoTec.MusicPlayer.Utility.AppUtils;

import media.player.data.model.Actor;

import java.util.List;

public class ActorGroupAdapter extends ExpandableGroupAdapter<ActorGroupAdapter.HeaderViewHolder, ActorGroupAdapter.ActorViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * Built once from the adapter's Context in the constructor; the inner child holders read it
     * through the outer instance.
     */
    AppUtils dateHelper;
    public ActorGroupAdapter(Context context, List<? extends ExpandableChildItem> itemList) {
        super(itemList);
        this.context=context;
        inflater = LayoutInflater.from(context);
        dateHelper= new AppUtils(context);
    }

    @Override
    public HeaderViewHolder onCreateGroupViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.single_raw_header, parent, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindGroupViewHolder(HeaderViewHolder holder, int parentListPosition, ExpandableChildItem item) {
        // The cast requires every group item passed in by the base adapter to be an
        // ActorBirthdaySection; any other ExpandableChildItem type throws ClassCastException here.
        holder.bindHeader((ActorBirthdaySection) item);
    }

    @Override
    public ActorViewHolder onCreateChildViewHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.single_raw_hint, parent, false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindChildViewHolder(ActorViewHolder holder, int parentListPosition, Object childItem) {
        // Children are cast to Actor, and the adapter's Context is passed so the click listeners
        // can start activities from it.
        holder.bindActor((Actor) childItem,context);
    }


    public class HeaderViewHolder extends ExpandableGroupViewHolder {
        TextView headerText;
        ImageView arrowView;

        private HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = (TextView) itemView.findViewById(R.id.tv_header);
            arrowView = (ImageView) itemView.findViewById(R.id.iv_arrow_expand);
        }

        public void bindHeader(ActorBirthdaySection actorBirthdaySection) {
            headerText.setText(actorBirthdaySection.getTitle());
        }

        /**
         * Sets the arrow to its new angle and turns it there half a turn about its centre over
         * 200 ms, from 180 or -180 degrees off depending on direction. setFillAfter keeps the final
         * frame once the animation ends.
         */
        @Override
        public void onExpandToggled(boolean expanded) {
            super.onExpandToggled(expanded);
            // The resting rotation is set to the opposite of the flag before the animation plays.
            // Toggling with true rests the arrow at 0 and animates in from 180 off; toggling with
            // false rests it at 180 and animates in from -180 off. Both cases end on the rotation
            // that setExpanded chose.
            setExpanded(!expanded);
            RotateAnimation rotateAnimation;
            if (expanded) { // rotate counterclockwise
                rotateAnimation = new RotateAnimation(180,
                        0,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            } else { // rotate clockwise
                rotateAnimation = new RotateAnimation(-180,
                        0,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f,
                        RotateAnimation.RELATIVE_TO_SELF,
                        0.5f);
            }
            rotateAnimation.setDuration(200);
            rotateAnimation.setFillAfter(true);
            arrowView.startAnimation(rotateAnimation);
        }

        /**
         * A rotation of 180 marks the expanded state and 0 the collapsed one; onExpandToggled uses
         * these two values as its end points.
         */
        @Override
        public void setExpanded(boolean expanded) {
            super.setExpanded(expanded);
            if (expanded) {
                arrowView.setRotation(180);
            } else {
                arrowView.setRotation(0);
            }
        }
    }

    public class ActorViewHolder extends ChildViewHolder {

        TextView nameText;
        TextView ageText;
        TextView countText;
        FrameLayout pinLayout;
        ImageView actorImage;
        View itemView;
        private ActorViewHolder(View itemView) {
            super(itemView);
            this.itemView=itemView;
            actorImage=(ImageView) itemView.findViewById(R.id.iv_actor);
            nameText = (TextView) itemView.findViewById(R.id.tv_single_raw);
            ageText = (TextView)itemView.findViewById(R.id.tv_age);
            countText = (TextView)itemView.findViewById(R.id.tv_count);
            pinLayout = (FrameLayout) itemView.findViewById(R.id.fl_pin_header);
            // Fixes the pin area's width to the name_padding dimension and stretches its height to
            // the row; these are LinearLayout params, which match a LinearLayout parent.
            pinLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    itemView.getResources().getDimensionPixelSize(R.dimen.name_padding),
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
        }

        /**
         * Both click listeners are attached again on every bind, so a recycled holder always opens
         * the actor it now shows.
         */
        public void bindActor(final Actor actor,final Context context) {

            nameText.setText(actor.getName());
            // The age is wrapped in parentheses, so an age of 34 shows "(34)"; the age and the day
            // count both come from AppUtils, given the raw birth date string.
            ageText.setText("(" + dateHelper.getAge(actor.getBirthDate()) + ")");
            countText.setText(dateHelper.getDayCount(actor.getBirthDate()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, ActorProfileActivity.class);
                    i.putExtra("Actor_name", actor.getName());
                    context.startActivity(i);
                }
            });
            // The picture has its own listener, so tapping it opens BirthdayCardActivity with the
            // name under "name" instead of opening the row's profile screen.
            actorImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, BirthdayCardActivity.class);
                    i.putExtra("name", actor.getName());
                    context.startActivity(i);
                }
            });
            // The birth date is read as text: the first two characters are the month and
            // characters 3 and 4 are the day, so "03-21" gives month 3 and day 21. Any parse
            // failure, such as a shorter string or non-digits, is caught and printed, and this
            // bind then sets no image or tint.
            try {
                if (actor.getBirthDate() != null
                        && (Integer.valueOf(actor.getBirthDate().substring(0, 2)) == dateHelper.getCurrentMonth() + 1)) {
                    // A matching month and day tint the cake red; the same month on another day,
                    // any other month, or a null date tint it gray. SRC_IN repaints the drawable's
                    // shape entirely in the tint colour.
                    if(Integer.valueOf(actor.getBirthDate().substring(3,5)) == dateHelper.getCurrentDay()) {
                        actorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vac_cake));
                        actorImage.setColorFilter(ContextCompat.getColor(context,R.color.red), PorterDuff.Mode.SRC_IN);
                    }
                    else {
                        actorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vac_cake));
                        actorImage.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                    }
                }
                else{
                    actorImage.setImageDrawable(context.getResources().getDrawable(R.drawable.vac_cake));
                    actorImage.setColorFilter(ContextCompat.getColor(context,R.color.gray), PorterDuff.Mode.SRC_IN);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
