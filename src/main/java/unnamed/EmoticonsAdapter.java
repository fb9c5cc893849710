/*
 * Lays the pages of all sets end to end as one run of pager positions, and maps a pager position
 * back to its set and to the page within that set. Each page is built on demand as a seven-column
 * grid of text cells followed by a delete cell. Every tap goes to the listener as a text-type
 * click.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.mm.michat.chat.ui.keyboard.data.PageSetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages of the emoticon panel, the pages of every set one after the other. Each page is a grid of
 * its items followed by a delete key; a tap goes to the EmoticonClickListener.
 */
public class EmoticonsAdapter extends PagerAdapter {
    private static final int COLUMNS = 7;
    private final Context context;
    private final ArrayList<PageSetEntity> pageSets;
    private final EmoticonClickListener listener;

    public EmoticonsAdapter(Context context, ArrayList<PageSetEntity> pageSets, EmoticonClickListener listener) {
        this.context = context;
        this.pageSets = pageSets;
        this.listener = listener;
    }

    public ArrayList<PageSetEntity> getPageSets() {
        return pageSets;
    }

    /** The set the pager position belongs to. */
    public PageSetEntity getPageSet(int position) {
        // Subtracts each set's page count until the position falls inside a set. With sets of 3
        // and 2 pages, position 4 skips the first set (4 - 3 = 1) and lands on page 1 of the
        // second. A position past the total gives null.
        for (PageSetEntity pageSet : pageSets) {
            if (position < pageSet.getPageCount()) {
                return pageSet;
            }
            position -= pageSet.getPageCount();
        }
        return null;
    }

    /** The pager position of the first page of the set, or -1. */
    public int getFirstPosition(PageSetEntity pageSetEntity) {
        // Sums the page counts of the sets before the match. Sets are compared by identity, so an
        // equal but distinct set gives -1.
        int position = 0;
        for (PageSetEntity pageSet : pageSets) {
            if (pageSet == pageSetEntity) {
                return position;
            }
            position += pageSet.getPageCount();
        }
        return -1;
    }

    @Override
    public int getCount() {
        int count = 0;
        for (PageSetEntity pageSet : pageSets) {
            count += pageSet.getPageCount();
        }
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PageSetEntity pageSet = getPageSet(position);
        // The pager position minus the set's first position gives the page index inside the set,
        // for example 4 - 3 = 1.
        List<Object> items = pageSet.getPageItems(position - getFirstPosition(pageSet));
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(COLUMNS);
        for (final Object item : items) {
            String text = item instanceof EmojiItem ? ((EmojiItem) item).text : ((EmoticonItem) item).getContent();
            grid.addView(cell(text, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onEmoticonClick(item, EmoticonConstants.TYPE_TEXT, false);
                    }
                }
            }));
        }
        // The delete cell comes after the page's items and reports a null item with isDelete true.
        grid.addView(cell("⌫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEmoticonClick(null, EmoticonConstants.TYPE_TEXT, true);
                }
            }
        }));
        container.addView(grid);
        return grid;
    }

    private TextView cell(String text, View.OnClickListener onClick) {
        TextView cell = new TextView(context);
        cell.setText(text);
        cell.setTextSize(22);
        cell.setGravity(Gravity.CENTER);
        // Cells are squares one seventh of the screen width; on a 1080 px screen that is 154 px
        // after integer division.
        int width = context.getResources().getDisplayMetrics().widthPixels / COLUMNS;
        cell.setLayoutParams(new ViewGroup.LayoutParams(width, width));
        cell.setOnClickListener(onClick);
        return cell;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // instantiateItem returns the grid view itself, so it is removed directly here and
        // isViewFromObject compares by identity.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
