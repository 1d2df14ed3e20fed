/*
 * Lists TV channels from a List of TVChannel. The active channel's row uses its own larger layout
 * that also shows the program title and description, and every other row uses a compact layout
 * whose views are cached in a RowTag. The active row is found by matching channel numbers on every
 * getView call, so a change made through setActiveChannel shows on the next redraw. Row accents
 * come from a fixed six-colour palette picked by position modulo its length. setChannels drops
 * hidden channels, while the list given to the constructor is kept as is.
 */
package com.cyvavex.robyte.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvavex.robyte.R;
import com.cyvavex.robyte.rest.model.TVChannel;

import java.util.ArrayList;
import java.util.List;

public class ChannelListAdapter extends BaseAdapter {
    protected Context context;
    protected int layoutResourceId;
    protected int activeChannelLayoutResourceId;
    protected List<TVChannel> channels;
    protected TVChannel activeChannel;
    /**
     * getView refreshes this from getActiveChannelPosition and reads it only within that same
     * call.
     */
    protected Integer activeChannelIndex;

    /**
     * Indexed by position modulo 6, so positions 0 and 6 share the first entry and position 7 gets
     * "#e87147".
     */
    protected String[] colors = new String[]{"#6fa120","#e87147","#109fd4","#e84747","#b42ad6","#1ba385"};

    public ChannelListAdapter(Context c, int layoutResourceId, int activeChannelLayoutResourceId, List<TVChannel> channels, TVChannel activeChannel) {
        super();
        this.context = c;
        this.activeChannel = activeChannel;
        this.channels = channels;
        this.layoutResourceId = layoutResourceId;
        this.activeChannelLayoutResourceId = activeChannelLayoutResourceId;
    }

    /**
     * Scans in order and returns the index of the first channel whose number equals the active
     * channel's. It returns null when there is no active channel or no match, and duplicate
     * numbers resolve to the earliest one.
     */
    public Integer getActiveChannelPosition() {
        if (activeChannel != null) {
            int i = 0;
            for (TVChannel chan : channels) {
                if (activeChannel.getNumber().equals(chan.getNumber())) {
                    return i;
                } else {
                    i++;
                }
            }
        }
        return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;

        TVChannel channel = (TVChannel)getItem(position);

        // Recomputed for each row, so a changed active channel or list is picked up without extra
        // state.
        activeChannelIndex = getActiveChannelPosition();
        if (activeChannelIndex != null && position == activeChannelIndex) {
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The active row is inflated fresh each time and carries no tag, so convertView is not
            // reused here.
            row = inflater.inflate(activeChannelLayoutResourceId, parent, false);

            TextView number = (TextView)row.findViewById(R.id.channel_number);
            number.setText(activeChannel.getNumber());

            TextView name = (TextView)row.findViewById(R.id.channel_name);
            name.setText(activeChannel.getName());

            // A title that is null, blank after trimming, or "n/a" in any letter case falls back
            // to the no_title string. The description below follows the same rule with
            // no_description.
            if (activeChannel.getProgramTitle() != null && activeChannel.getProgramTitle().trim().length() >= 1 &&
                    !activeChannel.getProgramTitle().trim().toLowerCase().equals("n/a")) {
                TextView programName = (TextView) row.findViewById(R.id.program_name);
                programName.setText(activeChannel.getProgramTitle());
            } else {
                TextView programName = (TextView) row.findViewById(R.id.program_name);
                programName.setText(context.getResources().getText(R.string.no_title));
            }

            if (activeChannel.getProgramDescription() != null && activeChannel.getProgramDescription().trim().length() >= 1 &&
                    !activeChannel.getProgramDescription().trim().toLowerCase().equals("n/a")) {
                TextView programDescription = (TextView) row.findViewById(R.id.program_description);
                programDescription.setText(activeChannel.getProgramDescription());
            } else {
                TextView programDescription = (TextView) row.findViewById(R.id.program_description);
                programDescription.setText(context.getResources().getText(R.string.no_description));
            }

            View background = row.findViewById(R.id.active_channel_bg_layout);
            Drawable bgdrawable = background.getBackground();
            if (bgdrawable instanceof GradientDrawable){
                GradientDrawable shapeDrawable = (GradientDrawable)bgdrawable;
                // The fill colour uses the active index, so it matches the border colour the
                // compact row at that position would get.
                shapeDrawable.setColor(Color.parseColor(colors[activeChannelIndex % colors.length]));
            }
        } else {
            // A recycled active row has no tag, so it fails this check and a compact row is
            // inflated in its place.
            if (row == null || row.getTag() == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                row = inflater.inflate(layoutResourceId, parent, false);

                RowTag tag = new RowTag();
                tag.number = (TextView) row.findViewById(R.id.channel_number);
                tag.name = (TextView) row.findViewById(R.id.channel_name);
                tag.checkmark = (ImageView) row.findViewById(R.id.checkmark);
                tag.numberBackgroundLayout = (LinearLayout) row.findViewById(R.id.channel_number_border);

                row.setTag(tag);
            }
            if (channel != null) {
                ((RowTag) row.getTag()).number.setText(channel.getNumber());
                ((RowTag) row.getTag()).name.setText(channel.getName());
                ((RowTag) row.getTag()).checkmark.setVisibility((activeChannel != null && channel.getNumber().equals(activeChannel.getNumber())) ? View.VISIBLE : View.GONE);

                Drawable bgdrawable = ((RowTag) row.getTag()).numberBackgroundLayout.getBackground();
                if (bgdrawable instanceof GradientDrawable){
                    GradientDrawable shapeDrawable = (GradientDrawable)bgdrawable;
                    // Draws a one-pixel border in this position's palette colour.
                    shapeDrawable.setStroke(1, Color.parseColor(colors[position % colors.length]));
                }
            }
        }
        return row;
    }

    @Override
    public int getCount() {
        return channels.size();
    }

    @Override
    public Object getItem(int position) {
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Holds the compact row's views so a recycled row skips repeated findViewById lookups.
     */
    class RowTag {
        TextView number;
        TextView name;
        ImageView checkmark;
        LinearLayout numberBackgroundLayout;
    }

    public TVChannel getActiveChannel() {
        return activeChannel;
    }

    public void setActiveChannel(TVChannel activeChannel) {
        // Only stores the reference; the rows change on the next redraw of the list.
        this.activeChannel = activeChannel;
    }

    public List<TVChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<TVChannel> channels) {
        // Builds a new list, so the caller's list is left unchanged, and leaves out channels whose
        // getHidden is true.
        List<TVChannel> channelsList = new ArrayList<TVChannel>();
        for (TVChannel channel : channels) {
            if (!channel.getHidden()) {
                channelsList.add(channel);
            }
        }
        this.channels = channelsList;
    }
}
