/*
 * Draws and drives a slide-in side menu with the player's profile, balances and navigation rows,
 * on its own Stage that shares the main stage's camera. open() gives that stage the input and
 * starts the slide in. close() returns input to the game's multiplexer and starts the slide out,
 * and draw() keeps isOpen true until the slide reaches zero, then hides the menu. Row clicks close
 * the menu first and then start a panel transition or show a dialog. loadIcons() fills in the row
 * texts, which are created empty, and refreshProfile() updates the profile frame and avatar.
 */
package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.ColorTextures;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;

public class SideMenu {

    /**
     * True from open() until the closing slide reaches 0; draw() renders the menu only while it
     * holds.
     */
    public boolean isOpen;
    /**
     * Direction of the slide: true while sliding in or fully open, false once close() runs.
     */
    private boolean opening;
    /**
     * 0 is fully hidden and 1 fully shown; it changes by 5 per second, so a full slide takes 0.2
     * s.
     */
    private float slideProgress;
    private SocialBettingGame game;
    private TextureRegion menuBackground;
    private Stage stage;
    /**
     * The panel's x moves from -522 to 0 as slideProgress goes from 0 to 1, so the width of 522 is
     * also the slide distance.
     */
    private Rectangle panelBounds;
    private Texture stripe;
    private TextureRegion selectedRowBg;
    private TextureRegion rowBg;
    private SpriteButton menuButton;
    private SpriteButton shopButton;
    private SpriteButton profileButton;
    private SpriteButton profileRow;
    private SpriteButton[] mainItems;
    private SpriteButton[] lowerItems;
    private Actor dismissActor;

    public SideMenu(SocialBettingGame g)
    {
        this.game = g;
        this.menuBackground = SocialBettingGame.findRegion("board_menu");
        // A separate stage lets open() route input only to the menu's actors; using the main stage
        // camera keeps both stages in the same coordinates.
        this.stage = new Stage(new StretchViewport(SocialBettingGame.virtualWidth, SocialBettingGame.virtualHeight, SocialBettingGame.stage.getCamera()));
        this.panelBounds = new Rectangle(-522.0F, 0.0F, 522.0F, (float) SocialBettingGame.virtualHeight);
        this.stripe = ColorTextures.create(SocialBettingGame.colorGreen);
        this.selectedRowBg = new TextureRegion(g.textureRed);
        this.rowBg = new TextureRegion(g.textureDarkGray);
        TextureRegion altRowBg = new TextureRegion(g.textureInk);
        TextureRegion rowOverlay = new TextureRegion(g.textureGray);
        // All top rows hang down from virtualHeight - panelOffset; their x is set each frame in
        // draw().
        this.menuButton = new SpriteButton(SocialBettingGame.findRegion("but_menu"), 0.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 85.0F, 48.0F, 48.0F, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                SideMenu.this.closeIfOpening();
            }
        });
        this.shopButton = new SpriteButton(SocialBettingGame.findRegion("but_shop"), 0.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 760.0F, 143.0F, 72.0F, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                SideMenu.this.close();
                // Opens the same dialog as main row 4.
                g.dialogManager.showDialog(10, new int[] {0});
            }
        });
        // enlarge the touch areas beyond the drawn icons
        this.menuButton.setBounds(0.0F, this.menuButton.getY() - 26.0F, this.menuButton.getWidth() + 52.0F, this.menuButton.getHeight() + 52.0F);
        // The shop button gets 10 px on each side, so 143x72 becomes 163x92; as with the menu
        // button's 26 px, draw() subtracts the margin from x after each reposition.
        this.shopButton.setBounds(0.0F, this.shopButton.getY() - 10.0F, this.shopButton.getWidth() + 20.0F, this.shopButton.getHeight() + 20.0F);
        this.profileButton = new SpriteButton(SocialBettingGame.findRegion("icon_frame_user1"), 0.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 280.0F, 170.0F, 170.0F, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                SideMenu.this.close();
                g.navigationPanel.startTransition(MainMenuPanel.PanelMode.Profile);
            }
        });
        // The avatar sits 15 px inside the 170 px frame, set to draw below it with a shadow.
        SpriteButton.Element avatar = this.profileButton.addElement(SocialBettingGame.findRegion("icon_avatar_user1"), 15, 15, 140, 140);
        avatar.setDrawBelow(true);
        avatar.setShadowed(true);
        this.profileRow = new SpriteButton(this.rowBg, 0.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 584.0F, 508.0F, 102.0F, new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                SideMenu.this.close();

                // A guest skips the slide out: isOpen is cleared at once, before onSecondChoice()
                // runs.
                if (g.session.isGuest())
                {
                    SideMenu.this.isOpen = false;
                    g.session.onSecondChoice();
                }
                else
                {
                    g.navigationPanel.startTransition(MainMenuPanel.PanelMode.Profile);
                }
            }
        });
        // Created with empty text; open() fills it in from the session's guest state.
        this.profileRow.addText("", 36.0F, 114.0F, 66.0F, Color.WHITE);
        this.profileRow.addElement(SocialBettingGame.findRegion("icon_profile"), 40, 28, 46, 46);
        this.profileRow.addElement(rowOverlay, 0, -2, 508, 106).setDrawBelow(true);
        // Five navigation rows spaced 104 px apart going down from virtualHeight - panelOffset -
        // 935, which gives 102 px rows with a 2 px gap.
        this.mainItems = new SpriteButton[5];
        int index;

        for (index = 0; index < this.mainItems.length; ++index)
        {
            // The listener needs a final copy, because index keeps changing.
            final int itemIndex = index;
            this.mainItems[index] = new SpriteButton(altRowBg, 0.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 935.0F - (float) (index * 104), 508.0F, 102.0F, new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float clickX, float clickY)
                {
                    SideMenu.this.onMainItemClick(itemIndex);
                }
            });
            this.mainItems[index].addText("", 36.0F, 114.0F, 66.0F, Color.WHITE);
            this.mainItems[index].addElement(rowOverlay, 0, -2, 508, 106).setDrawBelow(true);
        }

        // The icon order matches onMainItemClick and loadIcons: 0 bets, 1 line, 2 live, 3 club, 4
        // shop.
        this.mainItems[0].addElement(SocialBettingGame.findRegion("icon_menu_but1"), 40, 31, 47, 43);
        this.mainItems[1].addElement(SocialBettingGame.findRegion("icon_menu_but2"), 40, 33, 48, 35);
        this.mainItems[2].addElement(SocialBettingGame.findRegion("icon_menu_but3"), 40, 35, 48, 31);
        this.mainItems[3].addElement(SocialBettingGame.findRegion("icon_menu_but4"), 40, 37, 47, 32);
        this.mainItems[4].addElement(SocialBettingGame.findRegion("icon_menu_but5"), 40, 35, 47, 40);
        this.lowerItems = new SpriteButton[4];

        for (index = 0; index < this.lowerItems.length; ++index)
        {
            final int itemIndex = index;
            // Stacks the rows up from the bottom of the screen: index 0 at y 312, 1 at 208, 2 at
            // 104, 3 at 0.
            int rowY = this.lowerItems.length * 104 - (index + 1) * 104;
            // Backgrounds alternate, with rowBg on even indexes.
            this.lowerItems[index] = new SpriteButton(index % 2 == 0 ? this.rowBg : altRowBg, 0.0F, (float) rowY, 508.0F, 102.0F, new ClickListener()
            {
                @Override
                public void clicked(InputEvent event, float clickX, float clickY)
                {
                    SideMenu.this.onLowerItemClick(itemIndex);
                }
            });
            // The last two rows, rules and exit, get gray text; the first two get white.
            this.lowerItems[index].addText("", 36.0F, 114.0F, 66.0F, index > 1 ? SocialBettingGame.colorGray : Color.WHITE);
            this.lowerItems[index].addElement(rowOverlay, 0, -2, 508, 106).setDrawBelow(true);
        }

        this.lowerItems[0].addElement(SocialBettingGame.findRegion("icon_mail"), 36, 36, 51, 38);
        this.lowerItems[1].addElement(SocialBettingGame.findRegion("icon_setup"), 40, 30, 46, 46);
        this.lowerItems[2].addElement(SocialBettingGame.findRegion("icon_rules"), 40, 28, 47, 46);
        this.lowerItems[3].addElement(SocialBettingGame.findRegion("icon_exit"), 41, 36, 45, 40);
        // Covers the whole screen at first; draw() moves its left edge to the panel's right edge,
        // so taps outside the panel close the menu.
        this.dismissActor = new Actor();
        this.dismissActor.setBounds(0.0F, 0.0F, (float) SocialBettingGame.virtualWidth, (float) SocialBettingGame.virtualHeight);
        this.dismissActor.addListener(new ClickListener()
        {
            @Override
            public void clicked(InputEvent event, float clickX, float clickY)
            {
                SideMenu.this.closeIfOpening();
            }
        });
        // Added first, so the buttons added after it lie above it and receive hits before it.
        this.stage.addActor(this.dismissActor);
        this.stage.addActor(this.menuButton);
        this.stage.addActor(this.profileButton);
        this.stage.addActor(this.shopButton);
        this.stage.addActor(this.profileRow);
        SpriteButton[] items = this.mainItems;
        int count = items.length;

        for (index = 0; index < count; ++index)
        {
            this.stage.addActor(items[index]);
        }

        items = this.lowerItems;
        count = items.length;

        for (index = 0; index < count; ++index)
        {
            this.stage.addActor(items[index]);
        }
    }

    /**
     * Acts only while sliding in or open, so taps on the menu icon or outside the panel during the
     * slide out change nothing.
     */
    private void closeIfOpening()
    {
        if (this.opening)
        {
            this.close();
        }
    }

    /**
     * Only clears isOpen; input has already been returned by close().
     */
    private void hide()
    {
        this.isOpen = false;
    }

    /**
     * The rows are created with empty text; this sets their labels from LocalizedStrings and has
     * to run before the menu is first shown for the rows to have text.
     */
    public void loadIcons()
    {
        this.mainItems[0].getBase().setText(LocalizedStrings.menuBets);
        this.mainItems[1].getBase().setText(LocalizedStrings.menuLine);
        this.mainItems[2].getBase().setText(LocalizedStrings.menuLive);
        this.mainItems[3].getBase().setText(LocalizedStrings.menuClub);
        this.mainItems[4].getBase().setText(LocalizedStrings.menuShop);
        this.lowerItems[0].getBase().setText(LocalizedStrings.menuMail);
        this.lowerItems[1].getBase().setText(LocalizedStrings.menuSettings);
        this.lowerItems[2].getBase().setText(LocalizedStrings.menuRules);
        this.lowerItems[3].getBase().setText(LocalizedStrings.menuExit);
    }

    /**
     * Restarts slideProgress at 0 even if a slide out was still running. Guests see the profile
     * row with the red background, font 1 and the login label, while others see the profile label
     * with a gray icon tint.
     */
    public void open()
    {
        this.isOpen = true;
        this.opening = true;
        Gdx.input.setInputProcessor(this.stage);
        this.slideProgress = 0.0F;
        this.profileRow.setRegion(this.game.session.isGuest() ? this.selectedRowBg : this.rowBg);
        this.profileRow.getBase().setFontIndex(this.game.session.isGuest() ? 1 : 0);
        this.profileRow.getBase().setText(this.game.session.isGuest() ? LocalizedStrings.loginLabel : LocalizedStrings.profileLabel);
        this.profileRow.getElement(1).setTint(this.game.session.isGuest() ? Color.WHITE : SocialBettingGame.colorGray);
    }

    /**
     * Each row closes the menu before acting, which returns input to the multiplexer and starts
     * the slide out.
     */
    private void onLowerItemClick(int index)
    {
        this.close();

        if (index == 0)
        {
            this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Mail);
        }
        else if (index == 1)
        {
            this.game.dialogManager.showDialog(15);
        }
        else if (index == 2)
        {
            this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Term);
        }
        else if (index == 3)
        {
            this.game.dialogManager.showDialog(13);
        }
    }

    /**
     * Guests tapping the club row get dialog 29 instead of the club transition.
     */
    private void onMainItemClick(int index)
    {
        this.close();

        if (index == 0)
        {
            this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
        }
        else if (index == 1)
        {
            this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Line);
        }
        else if (index == 2)
        {
            this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Live);
        }
        else if (index == 3)
        {
            if (this.game.session.isGuest())
            {
                this.game.dialogManager.showDialog(29, new int[] {2});
            }
            else
            {
                this.game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Club);
            }
        }
        else if (index == 4)
        {
            this.game.dialogManager.showDialog(10, new int[] {0});
        }
    }

    /**
     * Only reverses the slide; isOpen stays true until draw() brings slideProgress down to 0.
     */
    public void close()
    {
        this.opening = false;
        Gdx.input.setInputProcessor(this.game.inputMultiplexer);
    }

    /**
     * Call after the session's frame or avatar changes: the frame becomes the button's region and
     * the avatar its base region.
     */
    public void refreshProfile()
    {
        this.profileButton.setRegion(this.game.session.getFrameRegion());
        this.profileButton.getBase().setRegion(this.game.session.getAvatarRegion());
    }

    public void draw(SpriteBatch batch, float deltaTime)
    {
        int selectedIndex;

        if (this.isOpen)
        {
            int count;
            int index;

            // At 60 fps each frame adds about 0.083, so the slide needs about 12 frames.
            if (this.opening)
            {
                if (this.slideProgress < 1.0F)
                {
                    this.slideProgress += deltaTime * 5.0F;

                    if (this.slideProgress > 1.0F)
                    {
                        this.slideProgress = 1.0F;
                    }
                }
            }
            else
            {
                if (this.slideProgress > 0.0F)
                {
                    this.slideProgress -= deltaTime * 5.0F;

                    if (this.slideProgress < 0.0F)
                    {
                        this.slideProgress = 0.0F;
                    }
                }

                // Hiding happens in the frame where the slide reaches 0, and nothing is drawn in
                // that frame.
                if (this.slideProgress == 0.0F)
                {
                    this.hide();
                    return;
                }
            }

            // x = p * 522 - 522: p 0 gives -522 (off screen), 0.5 gives -261 and 1 gives 0.
            this.panelBounds.x = this.slideProgress * this.panelBounds.width - this.panelBounds.width;
            this.shopButton.setPositionX(this.panelBounds.x + 365.0F);
            this.menuButton.setPositionX(this.panelBounds.x + 32.0F);
            this.profileButton.setPositionX(this.panelBounds.x + 170.0F);
            // After positioning, x is moved left by the 10 and 26 px touch margins added in the
            // constructor, so the enlarged areas stay centred on the icons.
            this.shopButton.setX(this.shopButton.getX() - 10.0F);
            this.menuButton.setX(this.menuButton.getX() - 26.0F);
            this.profileRow.setPositionX(this.panelBounds.x);
            SpriteButton[] items = this.mainItems;
            count = items.length;

            for (index = 0; index < count; ++index)
            {
                SpriteButton item = items[index];
                item.setPositionX(this.panelBounds.x);
            }

            items = this.lowerItems;
            count = items.length;

            for (index = 0; index < count; ++index)
            {
                SpriteButton item = items[index];
                item.setPositionX(this.panelBounds.x);
            }

            // Keeps the dismiss area to the right of the panel, so taps on the panel itself never
            // reach it.
            this.dismissActor.setX(this.panelBounds.x + this.panelBounds.width);
            // The dim layer fades in with the slide up to 0.8 alpha and reaches 10 px past both
            // screen sides.
            batch.setColor(1.0F, 1.0F, 1.0F, this.slideProgress * 0.8F);
            batch.draw(this.game.textureBlack, -10.0F, 0.0F, (float) (SocialBettingGame.virtualWidth + 20), (float) SocialBettingGame.virtualHeight);
            batch.setColor(Color.WHITE);
            batch.draw(this.menuBackground, this.panelBounds.x, this.panelBounds.y - 10.0F, this.panelBounds.width, this.panelBounds.height + 20.0F);
            // Dark bands behind the player label and the coin and gem lines drawn below.
            batch.draw(this.game.textureDarkGray, this.panelBounds.x, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 480.0F, 508.0F, 66.0F);
            batch.draw(this.game.textureDarkGray, this.panelBounds.x, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 723.0F, 508.0F, 66.0F);
            batch.draw(this.game.textureDarkGray, this.panelBounds.x, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 793.0F, 508.0F, 66.0F);
            TextRenderer.drawText(this.game.session.getUsername(), 48.0F, this.panelBounds.x + 32.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 310.0F, 0.0F, Color.WHITE, 1);
            TextRenderer.drawText(this.game.session.getUserLabel(), 28.0F, this.panelBounds.x + 32.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 370.0F, this.game.session.isGuest() ? Color.RED : SocialBettingGame.colorGray);
            TextRenderer.drawText(this.game.session.getPlayerLabel(), 36.0F, this.panelBounds.x + 32.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 435.0F, 0.0F, Color.WHITE, 1);
            TextRenderer.drawText(LocalizedStrings.balanceTitle, 28.0F, this.panelBounds.x + 32.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 622.0F, SocialBettingGame.colorGray);
            // Coins are shown in red when they are below SocialBettingGame.bannerHeight.
            TextRenderer.drawText(TextRenderer.groupDigits(Long.valueOf(this.game.session.getCoins())), 36.0F, this.panelBounds.x + 107.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 676.0F, 0.0F, this.game.session.getCoins() < SocialBettingGame.bannerHeight ? Color.RED : Color.WHITE, 1);
            TextRenderer.drawText(TextRenderer.groupDigits(Integer.valueOf(this.game.session.getGems())), 36.0F, this.panelBounds.x + 107.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 747.0F, 0.0F, Color.WHITE, 1);
            batch.draw(this.game.iconCoin, this.panelBounds.x + 40.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 712.0F, 49.0F, 44.0F);
            batch.draw(this.game.iconGem, this.panelBounds.x + 40.0F, (float) SocialBettingGame.virtualHeight - (float) SocialBettingGame.panelOffset - 782.0F, 49.0F, 44.0F);
            this.shopButton.draw(batch);
            this.menuButton.draw(batch);
            this.profileButton.draw(batch);
            this.profileRow.draw(batch);
            items = this.mainItems;
            count = items.length;

            for (index = 0; index < count; ++index)
            {
                SpriteButton item = items[index];
                item.draw(batch);
            }

            items = this.lowerItems;
            count = items.length;

            for (index = 0; index < count; ++index)
            {
                SpriteButton item = items[index];
                item.draw(batch);
            }

            // Unread mail puts an alert icon at the right end of the mail row.
            if (this.game.session.hasUnreadMail())
            {
                this.game.drawAlertIcon(this.lowerItems[0].getX() + 462.0F, this.lowerItems[0].getY() + 41.0F);
            }

            MainMenuPanel.PanelMode currentMode = this.game.navigationPanel.mode;

            if (currentMode != MainMenuPanel.PanelMode.Bets)
            {
                if (currentMode == MainMenuPanel.PanelMode.Line)
                {
                    selectedIndex = 1;
                }
                else if (currentMode == MainMenuPanel.PanelMode.Live)
                {
                    selectedIndex = 2;
                }
                else if (currentMode == MainMenuPanel.PanelMode.Club)
                {
                    selectedIndex = 3;
                }
                else
                {
                    selectedIndex = -1;
                }
            }
            else
            {
                selectedIndex = 0;
            }

            // marker stripe next to the item of the current panel
            if (selectedIndex != -1)
            {
                batch.draw(this.stripe, this.mainItems[selectedIndex].getX(), this.mainItems[selectedIndex].getY(), 8.0F, 102.0F);
            }
        }
    }
}
