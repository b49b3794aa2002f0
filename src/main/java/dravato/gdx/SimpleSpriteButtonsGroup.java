/*
 * Tracks SpriteButtons and dims them to show a selection. clicked(id) raises the matching button
 * to full alpha and drops the rest to 0.25. reset() sets them all to UNTOUCHED_ALPHA.
 */
package dravato.gdx;

import java.util.ArrayList;

public class SimpleSpriteButtonsGroup
{

    ArrayList<SpriteButton> buttons = new ArrayList<>();
    public ArrayList<Integer> ids = new ArrayList<>();

    public static final float TOUCHED_ALPHA = 1;
    public static final float IDLE_ALPHA = 0.75f;
    public static final float UNTOUCHED_ALPHA = 0.5f;

    public SimpleSpriteButtonsGroup() {}

    public void add(SpriteButton b)
    {
        buttons.add(b);
        ids.add(b.mId);
    }

    public void add_all(SpriteButtonsGang bb)
    {
        for (SpriteButton b : bb.mButtons)
        {
            buttons.add(b);
            ids.add(b.mId);
        }
    }

    public void reset()
    {
        for (SpriteButton b : buttons)
            b.alpha = UNTOUCHED_ALPHA;
    }

    public void clicked(int id)
    {
        // An id of -1 resets all buttons, then the method returns at the contains check, unless -1
        // is itself a registered id.
        if (id == -1)
            reset();

        if (ids.contains(id) == false)
            return;

        for (SpriteButton b : buttons)
        {
            if (b.mId == id)
                b.alpha = TOUCHED_ALPHA;
            else
                b.alpha = 0.25f;
        }
    }
}
