/*
 * Runs a scrolling shop list in which the player moves a selection, buys items and leaves through
 * an exit item. Items go into a fixed pool of holders through addItem after clearAllItems, with
 * index counting the slots in use. update handles input, purchases and the scroll target, and draw
 * renders the list, a pair of selection arrows and the selected item's name and description. A
 * successful purchase re-checks which items can still be bought, and update returns false once the
 * exit item is chosen.
 */
package com.syrarix.games.zombie.shop;

import com.syrarix.engine.Engine;
import com.syrarix.engine.adapters.Image2D;
import com.syrarix.engine.adapters.SoundAdapter;
import com.syrarix.engine.adapters.StaticHolder;
import com.syrarix.engine.font.Font;
import com.syrarix.engine.input.WindowInputHelper;
import com.syrarix.engine.util.FadedSquare;
import com.syrarix.engine.util.V2;
import com.syrarix.engine.util.V4;
import com.syrarix.games.zombie.Player;

public class ShopScreen
{
    /**
     * Number of holders filled by addItem; only slots below it are selected, checked and drawn.
     */
    private int index = 0;
    private int selectedIndex = 0;

    /**
     * Horizontal arrow offset, recomputed every update from a counter that grows by 15.
     */
    private float arrowMoveX;
    private float arrowMoveXCounter;

    private int itemHeightIncludingPadding = 40;
    private int numItemsOnScreen = 3;
    private int width;

    /**
     * scrollY eases toward scrollToY by 2 per update; both are zero or negative.
     */
    private float scrollY;
    private float scrollToY;

    private ShopItemHolder[] shopItems;

    public static final int AMMO = 0;
    public static final int WEAPON = 1;
    public static final int HEALTH = 2;
    public static final int CONSUMABLE = 3;

    V2 bkgPos = new V2();

    private Image2D descBkgImage;
    private Image2D arrowImage;

    private FadedSquare fadedSquare;
    
    private Font font1;
    private Font font2;

    SoundAdapter updown;
    SoundAdapter select;
    SoundAdapter error;

    public ShopScreen(Engine engine, int maxItems, Font font1, Font font2, Image2D whiteImage, Image2D holderBkgImage, Image2D doneBkgImage, Image2D descBkgImage, Image2D arrowImage)
    {
        this.font1 = font1;
        this.font2 = font2;

        updown = engine.soundEffectCollection.get("sounds/pioh.wav");
        select = engine.soundEffectCollection.get("sounds/beoooow.wav");
        error = engine.soundEffectCollection.get("sounds/ping.wav");

        width = holderBkgImage.getWidth();
        
        this.descBkgImage = descBkgImage;
        this.arrowImage = arrowImage;

        V4 pos = new V4();

        // The fade box is width + 32 wide, centred on x = 240 and spanning y 0 to 270.
        pos.x0 = 240 - width / 2 - 16;
        pos.x1 = 240 + width / 2 + 16;

        pos.y0 = 0;
        pos.y1 = 270;

        fadedSquare = new FadedSquare(whiteImage, pos, 0.5f, 4.0f);

        shopItems = new ShopItemHolder[maxItems];

        // Slot 0 gets a different background from the others, so maxItems must be at least 1.
        shopItems[0] = new ShopItemHolder(doneBkgImage, font1, font2);

        for (int i = 1; i < maxItems; i++)
        {
            shopItems[i] = new ShopItemHolder(holderBkgImage, font1, font2);
        }
    }

    public void addItem(ShopItem item, int level)
    {
        // Fills the next slot; more than maxItems calls between clearAllItems calls run past the
        // array and throw.
        shopItems[index++].setItem(item, level);
    }

    /**
     * scrollY is left as it is, so the list glides back to the top over later updates.
     */
    public void init()
    {
        selectedIndex = 0;
        scrollToY = 0;
    }

    public boolean update(Player player, WindowInputHelper inputAdapters)
    {
        arrowMoveXCounter += 15;
        arrowMoveX = StaticHolder.Math.sin(arrowMoveXCounter) * 5.0f;

        // up
        if (inputAdapters.isPressedUnrepeated(WindowInputHelper.UP) && selectedIndex > 0)
        {
            selectedIndex--;
            updown.play(1, false);
        }

        // down
        if (inputAdapters.isPressedUnrepeated(WindowInputHelper.DOWN) && selectedIndex < (index - 1))
        {
            selectedIndex++;
            updown.play(1, false);
        }

        if (inputAdapters.isPressedUnrepeated(WindowInputHelper.OK))
        {
            // The exit item ends the shop before any purchase is tried.
            if (shopItems[selectedIndex].getItem().isExitItem())
            {
                return false;
            }

            if (shopItems[selectedIndex].playerBought(player))
            {
                // Only a successful purchase runs the availability check, passing whether the
                // bought item was a weapon.
                checkIfItemsShouldStillBeAvailable(player, shopItems[selectedIndex].getItem().getType() == ShopScreen.WEAPON);
                select.play(1, false);
            }
            else
            {
                error.play(1, false);
            }
        }

        calculateScrollY();

        return true;
    }

    /**
     * Greys out items that are not bought when their cost at their level exceeds the player's coins.
     * Weapon and ammo items are also greyed out right after a weapon purchase if a weapon is
     * equipped, and health items when energy is full. Nothing here makes an item available again.
     */
    private void checkIfItemsShouldStillBeAvailable(Player player, boolean justBoughtWeapon)
    {
        for (int i = 0; i < index; i++)
        {
            if (shopItems[i].getItem().getCost(shopItems[i].getLevel()) > player.coins || (justBoughtWeapon && player.hasEquippedWeapon() && (shopItems[i].getItem().getType() == WEAPON || shopItems[i].getItem().getType() == AMMO) || (player.hasFullEnergy() && shopItems[i].getItem().getType() == HEALTH)))
            {
                if (!shopItems[i].isItemBought())
                {
                    shopItems[i].setUnavailable();
                }
            }
        }
    }

    private void calculateScrollY()
    {
        scrollToY = 0;

        if (selectedIndex >= numItemsOnScreen)
        {
            // Keeps the selection on the last visible row: with 3 rows of 40, selectedIndex 4
            // gives -(4 - 3 + 1) * 40 = -80.
            scrollToY = -(selectedIndex - numItemsOnScreen + 1) * itemHeightIncludingPadding;
        }

        // Targets are multiples of 40 and steps are 2, so starting from 0 scrollY lands on the
        // target exactly; reaching -80 takes 40 updates.
        if (scrollY > scrollToY)
        {
            scrollY -= 2;
        }

        if (scrollY < scrollToY)
        {
            scrollY += 2;
        }
    }

    public void draw(Player player, Engine engine, float x, float y)
    {
        fadedSquare.draw();

        player.drawHud(engine, font1, bkgPos);

        float origX = x;
        float origY = y;

        // x becomes the left edge of the list, which is centred on the passed x.
        x -= (width / 2);
        y += 25 + scrollY;

        float alpha;

        for (int i = 0; i < index; i++)
        {
            alpha = 1.0f;

            // The visible band runs from origY + 24 to origY + 144; with no scroll, items at origY
            // + 25, 65 and 105 draw fully and the one at origY + 145 is faded.
            if (y < origY + 24 || y >= origY + 24 + itemHeightIncludingPadding * numItemsOnScreen)
            {
                // outside of purchase menu box.
                alpha = 0.3f;
            }

            shopItems[i].draw(engine, x, y, alpha);

            if (selectedIndex == i)
            {
                // The two arrows are mirrored by the -1 horizontal scale, and each swings outward
                // by arrowMoveX.
                arrowImage.draw(x - 20 - arrowMoveX, y + 16, 0, 0, 0, +1, +1, 1.0f, 1.0f, 1.0f, 5.0f, 1.0f, 1.0f, 1.0f, false);
                arrowImage.draw(x + 20 + arrowMoveX + width, y + 16, 0, 0, 0, -1, +1, 1.0f, 1.0f, 1.0f, 5.0f, 1.0f, 1.0f, 1.0f, false);
            }

            y += itemHeightIncludingPadding;
        }
        
        // The description panel sits at a fixed height whatever y was passed in; x is still the
        // list's left edge, so the text lines up with the list.
        y = 206.0f;
        descBkgImage.draw(origX, y + descBkgImage.getHeight() / 2, 0, 0, 0, +1, +1, 1.0f, 1.0f, 1.0f, 5.0f, 1.0f, 1.0f, 1.0f, false);
        y += 8;
        
        font2.drawAnchoredText((int)x, (int)y, shopItems[selectedIndex].getItem().getName(shopItems[selectedIndex].getLevel()), 1, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
        y += 16;
        
        font1.drawAnchoredText((int)x, (int)y, shopItems[selectedIndex].getItem().getDescription(shopItems[selectedIndex].getLevel()), 1, Font.BLACK, Font.WHITE, 1.0f, Font.LEFT);
    }

    public void clearAllItems()
    {
        // Only resets the count; the holders are reused by later addItem calls.
        index = 0;
    }
}
