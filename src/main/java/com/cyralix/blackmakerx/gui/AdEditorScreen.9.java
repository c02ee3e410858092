package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.DisplayFormat;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.BetSlipRow2;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.GeometryUtils;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.FlingScroller;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.TextArea;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class AdEditorScreen implements InputProcessor {
    private static final int STATE_MANUAL_AD_COMPLETE = 8;
    private static final int STATE_MANUAL_AD_ERROR = 9;
    private static final int STATE_TOP_GIFT = 10;
    private static final int STATE_MESSAGE = 15;
    private static final int STATE_ERROR = 16;
    private static final int STATE_REAL_MONEY_INFO = 19;
    private static final int STATE_SPINNING = 21;
    private static final int STATE_IN_GAME_GIFT = 22;
    private static final int STATE_SUCCESS = 23;

    private static final int STATE_FIRST_BET = 25;
    private static final int STATE_REWARDED_AD = 26;

    private static final int STATE_INFORMATION = 30;

    private static final int STATE_GIFTED = 35;
    private static final int STATE_BUCKS_BET = 36;
    private static final int STATE_REVIEW_REQUEST = 37;
    private static final int STATE_PAYPAL_PAYMENT = 38;
    private static final int STATE_BUCKS_USER = 39;
    private static final int STATE_BUCKS_OUT_OF_CREDITS = 42;

    private Rectangle bounds;
    private String message;
    private String title;
    private String subtitle;
    private String subtitle2;
    private String amountText;
    private String bonusText;
    private String footerText;
    private float adProgress;

    private SpriteButton[] buttons;
    private TextureRegion[] icons;

    private Array<BetSlipRow2> items;

    private Array<UserRow2> boards;

    private int mode;
    private int roundNumber;
    public boolean active2;
    private int[] values;
    private String[] labels;

    private ColorTextButton actionButton;
    private TextureRegion panelRegion;
    public SocialBettingGame game;

    private TextArea textArea;
    private FlingScroller panel;


    private PingPongValue animation;

    private InputProcessor inputHandler;


    private void drawBetting(SpriteBatch batch, float delta) {
        panel.update(delta);
        TextRenderer.drawText(LocalizedStrings.levelsTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);
        // values[0] picks the page: 0 is the level list and 1 is the confirmation. Any other value
        // draws only the title.
        if (values[0] == 0) {

            TextRenderer.drawText(LocalizedStrings.levelsFooter, 36, bounds.x, bounds.y + 77, bounds.width, Color.WHITE, 1, false);


            for (int a = 0; a < 7; a++) {
                if (a == game.session.getLevel())
                    batch.setColor(0, 0, 0, 1f);

                batch.draw(game.iconStar, bounds.x + 208 + a * 40, bounds.y + bounds.height - 266, 34f, 33f);

            }

            batch.setColor(Color.WHITE);

            TextRenderer.drawText(LocalizedStrings.levelLabel + " " + game.session.getLevel(), 30, bounds.x + 145, bounds.y + bounds.height - 236, Color.WHITE);


            // Progress is shown only above level 0. It turns red when the session is over its
            // limit.
            if (game.session.getLevel() > 0) {
                String valueText = TextRenderer.fillPlaceholders(LocalizedStrings.levelCostFormat, game.session.getLevelProgress()) + " / " +
                        TextRenderer.groupDigits(game.ownerPage.getPoints());
                TextRenderer.drawText(valueText, 30, bounds.x + 517, bounds.y + bounds.height - 236, game.session.isOverLimit() ? Color.RED : Color.WHITE);
                // The gem sits just past the end of the measured text: it starts at x+522 while
                // the text starts at x+517.
                batch.draw(game.iconGem, bounds.x + 522 + TextRenderer.measureWidth(valueText, 30), bounds.y + bounds.height - 265, 36f, 32f);
            }

            // Widths are measured with two spaces while labels are drawn with one, which leaves a
            // gap before the value column.
            int maxWidth1 = TextRenderer.measureWidth(LocalizedStrings.adminsLabel + ":  ", 30);
            int maxWidth2 = TextRenderer.measureWidth(LocalizedStrings.membersLabel + ":  ", 30);

            DepthMaskRenderer.beginMask(batch);

            // The clip runs from y+119 with height 1112, ending at y+1231. These are the same
            // limits the button visibility test uses.
            DepthMaskRenderer.maskRect(bounds.x + 5f, bounds.y + 119, bounds.width - 10f, 1112);

            DepthMaskRenderer.beginContent();


            // a is the level index 0..7 and b = a+3, because buttons 0..2 serve other pages.
            // buttons needs at least 11 entries, and icons and the level tables need at least 8.
            for (int a = 0, b = 3; a < 8; a++, b++) {
                int remaining = RemoteConfig.levelPrices[a] - game.ownerPage.getPoints();
                // Rows are 228 apart, and the current level's row sits at y+1083 before scrolling.
                // For example, at level 2 the level-4 row is at 1083 - 2*228 = 627, plus the
                // scroll position.
                buttons[b].moveTo(bounds.x + 705, bounds.y + 1083 - (a - game.session.getLevel()) * 228 + panel.getPosition());
                // The buy button shows only for levels 1..7 at or above the current one whose
                // price is still above the owner's points, and only while the row lies inside the
                // masked band from y+119 to y+1231.
                buttons[b].setVisible(a > 0 && a >= game.session.getLevel() &&
                        remaining > 0 &&
                        buttons[b].getY() < bounds.y + 1231 &&
                        buttons[b].getY(2) > bounds.y + 119);

                // Rows for levels below the current one are skipped entirely.
                if (a >= game.session.getLevel()) {
                    game.boardPatch3.draw(batch, bounds.x + 35, buttons[b].getY() - 50, 983f, 200f);
                    batch.draw(icons[a], bounds.x + 95, buttons[b].getY() - 26, 152f, 152f);

                    TextRenderer.drawText(TextRenderer.fillPlaceholders(LocalizedStrings.levelNameFormat, a), 48,
                            bounds.x + 305, buttons[b].getY() + 110, 0, SocialBettingGame.colorYellow, 1);

                    TextRenderer.drawText(LocalizedStrings.adminsLabel + ": ", 30,
                            bounds.x + 305, buttons[b].getY() + 50, Color.WHITE);

                    TextRenderer.drawText(LocalizedStrings.membersLabel + ": ", 30,
                            bounds.x + 305, buttons[b].getY() + 5, Color.WHITE);

                    TextRenderer.drawText(RemoteConfig.adminLevels[a] + "", 30,
                            bounds.x + 305 + maxWidth1, buttons[b].getY() + 50, 0, Color.WHITE, 1);

                    TextRenderer.drawText(RemoteConfig.memberLevels[a] + "", 30,
                            bounds.x + 305 + maxWidth2, buttons[b].getY() + 5, 0, Color.WHITE, 1);


                    buttons[b].draw(batch);
                }
            }
            DepthMaskRenderer.endMask();
        }
        else if (values[0] == 1) {

            TextRenderer.drawText(LocalizedStrings.confirmMessage, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

            // values[1] holds the amount being confirmed.
            String valueText = TextRenderer.fillPlaceholders(LocalizedStrings.confirmAmountFormat, values[1]);
            TextRenderer.drawText(valueText, 48, bounds.x, bounds.y + 380, bounds.width, Color.WHITE, 1, false);


            buttons[1].setPositionX(bounds.x + 541);

            buttons[2].setPositionX(bounds.x + 68);

            buttons[1].draw(batch);
            buttons[2].draw(batch);
        }
    }

    private void drawWinning(SpriteBatch batch, float delta) {
        TextRenderer.drawText(title, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.winSubtitle, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);



        // The spinner is drawn first so the panel and banner overlap it.
        game.drawSpinner(delta, bounds.x + 240, bounds.y - 2, 570f, 570f, Color.WHITE);

        batch.draw(icons[0], bounds.x + 55, bounds.y + 147, 920f, 360f);

        batch.draw(icons[1], bounds.x + 259, bounds.y + 454, 543f, 77f);

        batch.draw(game.iconCoin, bounds.x + 612, bounds.y + 469, 48f, 43f);

        TextRenderer.drawText(LocalizedStrings.countLabel, 36, bounds.x + 517, bounds.y + 573, 0, SocialBettingGame.colorYellow, 16, false);

        String pageText = game.session.getCounter().getCurrent() + "/" + game.session.getCounter().getTotal();
        TextRenderer.drawText(pageText, 36, bounds.x + 527, bounds.y + 573, 0, SocialBettingGame.colorYellow, 1);

        String valueText = TextRenderer.groupDigits(SocialBettingGame.boardSlots[0]);
        TextRenderer.drawText(valueText, 48, bounds.x + 600, bounds.y + 512, 0, SocialBettingGame.colorYellow, 1, 16, false);


        buttons[1].setPositionX(bounds.x + 277);
                        buttons[1].draw(batch);

    }

    private void drawOutcome(SpriteBatch batch) {
        String headline = LocalizedStrings.outcomeTitle.toUpperCase();
        TextRenderer.drawText(headline, 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        String label = LocalizedStrings.outcomeMessage;
        TextRenderer.drawText(label, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);

        // values[0] == 1 shows the reward block and 2 shows the notice. Other values show only the
        // base message.
        if (values[0] == 1) {
            label = LocalizedStrings.rewardMessage;
            TextRenderer.drawText(label, 36, bounds.x, bounds.y + 488, bounds.width, Color.WHITE, 1, false);

            String valueText = TextRenderer.groupDigits(SocialBettingGame.rowCount);
            TextRenderer.drawText(valueText, 96, bounds.x + 626, bounds.y + 427, 0, SocialBettingGame.colorYellow, 1, 16);

            batch.draw(game.iconCoin, bounds.x + 630, bounds.y + 344, 69f, 61f);
            label = LocalizedStrings.rewardFooter;
            TextRenderer.drawText(label, 36, bounds.x, bounds.y + 306, bounds.width, Color.WHITE, 1, false);
        } else if (values[0] == 2) {
            TextRenderer.drawText(LocalizedStrings.outcomeNotice, 48, bounds.x, bounds.y + 440, bounds.width, Color.WHITE, 1, false);
        }

        buttons[1].setPositionX(bounds.x + 170);
        buttons[1].draw(batch);


    }

    /**
     * Clears active2 first, then runs the close hook for the current mode. Only one branch runs.
     */
    private void finishState() {
        active2 = false;

        if (mode == STATE_IN_GAME_GIFT) {
            boards.clear();
            // Setting boards to null makes loadPlayers drop a player response that arrives after
            // close.
            boards = null;
        } else if (mode == STATE_SUCCESS) {
            game.ownerPage.content.reset();
            game.ownerPage.content.refresh();
        } else if (mode == STATE_TOP_GIFT || mode == STATE_MESSAGE) {
            clearButtons();

        } else if (mode == STATE_FIRST_BET) {
            game.statusPanel.onFirstBetClosed();

        } else if (mode == STATE_REVIEW_REQUEST) {
            game.profilePage.onReviewRequestClosed();
        } else if (mode == STATE_PAYPAL_PAYMENT) {
            game.profilePage.onPaymentClosed();
        } else if (mode == STATE_REAL_MONEY_INFO) {
            game.ownerPage.onRealMoneyInfoClosed();

        } else if (mode == STATE_GIFTED) {
            game.ownerPage.onGiftedClosed();
        } else if (mode == STATE_BUCKS_BET) {
            game.ownerPage.onBucksBetClosed();
        } else if (mode == STATE_BUCKS_USER) {
            game.ownerPage.onBucksUserClosed();

        } else if (mode == 6) {
            game.session.onPromptClosed();

        }  else if (mode == STATE_INFORMATION) {
            // Only the first information page (values[0] == 0) advances the session to step 2.
            if (values[0] == 0) {
            game.session.setStep(2);
            }
        }
        else if (mode == STATE_BUCKS_OUT_OF_CREDITS) {
            // Only room types 4 and 5 open a follow-up dialog. Other room types just close.
            if (game.session.getCurrentRoom().getType() == 4) {
                game.settingsDialog.show();
            } else if (game.session.getCurrentRoom().getType() == 5) {
                game.infoDialog.show();
            }
        }
    }

    /**
     * Reactivates the chat page only if the menu is in chat mode, then hands input back to the
     * saved processor.
     */
    public void restoreInput() {
        if (game.navigationPanel.mode == MainMenuPanel.PanelMode.Chat) game.chatPage.activate();
        Gdx.input.setInputProcessor(inputHandler);
    }

    private void drawSummary(SpriteBatch batch, float delta) {

        TextRenderer.drawText(title, 72, bounds.x + 510, bounds.y + bounds.height - 50, 0f, Color.WHITE, 1);


        TextRenderer.drawText("0", 36, bounds.x + 565, bounds.y + bounds.height - 130, 0f, Color.WHITE, 1);

        // values[1] == 0 selects coins. Any other value selects bucks.
        TextureRegion currencyIcon = values[1] == 0 ? game.iconCoin : game.iconBucks;

        batch.draw(currencyIcon, bounds.x + 510, bounds.y + bounds.height - 167, 51f, 44f);

        drawRank(batch, delta);


        drawRow(batch);

        draw(batch);


        // The review button is drawn either way but takes touches only once the platform reports
        // it ready.
        buttons[4].setTouchable(game.platform.isReviewReady() ? Touchable.enabled : Touchable.disabled);

        buttons[1].setPositionX(bounds.x + 305);

        buttons[2].setPositionX(bounds.x + 793);

        // Buttons 2 and 4 share one position.
        buttons[4].setPositionX(bounds.x + 793);


                            buttons[1].draw(batch);
                                buttons[2].draw(batch);
                            buttons[4].draw(batch);
    }


    private void drawInfo(SpriteBatch batch) {
        TextRenderer.drawText(LocalizedStrings.infoTitle.toUpperCase(), 72, bounds.x, bounds.y + bounds.height - 75, bounds.width, Color.WHITE, 1, 1);

        TextRenderer.drawText(LocalizedStrings.infoMessage, 36, bounds.x, bounds.y + bounds.height - 236, bounds.width, Color.WHITE, 1, false);
        TextRenderer.drawText(LocalizedStrings.infoNote, 36, bounds.x, bounds.y + 220, bounds.width, SocialBettingGame.colorGray, 1, true);

                buttons[1].setPositionX(bounds.x + 170);
                    buttons[2].setPositionX(bounds.x + 68);


                        buttons[3].setPositionX(bounds.x + 541);

                        buttons[1].draw(batch);
                            buttons[2].draw(batch);
                        buttons[3].draw(batch);
                        textArea.setX(bounds.x + 168);

        textArea.draw(batch, 1);

    }


    /**
     * label1 becomes the message and label2 the second subtitle.
     */
    public void setText(String title, String subtitle, String label1, String label2) {
        this.title = title;

        this.subtitle = subtitle;

        subtitle2 = label2;

        setMessage(label1);
    }

    public void setMessage(String message) {
        this.message = message;
    }


    /**
     * Uses state 18. type picks the subtitle, with types outside 2..4 keeping the default. Only
     * types 1 and 2 query the server for bet figures.
     */
    public void setupRound(int cost, int round, int type, String remaining, String money, TextureRegion icon1, TextureRegion icon2) {

        setState(18);

        message = LocalizedStrings.costLabel + ": " + cost;

        title = remaining;

        subtitle = LocalizedStrings.roundSubtitle;

        if (type == 2) {
            subtitle = LocalizedStrings.roundSubtitleType2;
        } else if (type == 3) {
            subtitle = LocalizedStrings.roundSubtitleType3;
        } else if (type == 4) {
            subtitle = LocalizedStrings.roundSubtitleType4;
        }

        icons = new TextureRegion[]{icon1, icon2};

        // -1 marks the three bet figures as not loaded. They stay -1 for types other than 1 and 2,
        // or when the server does not report state 1.
        values[0] = -1;
        values[1] = -1;
        values[2] = -1;

        // values[3] keeps the round type for later drawing.
        values[3] = type;

        amountText = money;

        roundNumber = round;

        if (type == 1 || type == 2) {

            game.billing.profileData(cost, round, (status, response) -> {
                if (status == ServerClient.ResponseStatus.Complete) {

                    JsonValue root = game.billing.parseJson(response);
                    // Missing fields default to 0, so a state-1 reply always replaces the -1
                    // markers.
                    if (root.getInt("state", 0) == 1) {

                        values[0] = root.getInt("bet_lose", 0);
                        values[1] = root.getInt("bet_win", 0);
                        values[2] = root.getInt("bet_live", 0);
                    }
                }
            });
        }
    }

    /**
     * values[0] holds the won amount. icons[0] and icons[1] are the panel and banner that
     * drawWinning draws.
     */
    public void showWin(int amount, String name, TextureRegion icon1, TextureRegion icon2) {
        setState(STATE_SPINNING);
        title = name;
        message = LocalizedStrings.amountLabel + ": " + amount;
        values[0] = amount;
        icons = new TextureRegion[]{icon1, icon2};
    }

    /**
     * Modes other than 0 and 1 leave the title unassigned here. values keeps mode and amount for
     * the outcome page.
     */
    public void showCoinGift(int mode, int amount) {
        setState(STATE_REWARDED_AD);
        if (mode == 0) {
            title = LocalizedStrings.giftTitle.toUpperCase();
        } else if (mode == 1) {
            title = LocalizedStrings.giftTitleAlt.toUpperCase();
        }

        message = TextRenderer.groupDigits(amount);

        values[0] = mode;
        values[1] = amount;

        panelRegion = SocialBettingGame.findRegion("coin_gift");
    }


    public void showResult(int amount, String name) {
        setState(STATE_ERROR);
        title = name;

        message = LocalizedStrings.amountLabel + ": " + amount;

        values[0] = amount;

    }

    public void setAmounts(long base, float multiplier) {
        // In the manual-ad states, values[1] != 0 selects two-decimal formatting. Every other
        // state follows the game's real-money mode.
        if (mode == STATE_MANUAL_AD_COMPLETE || mode == STATE_MANUAL_AD_ERROR) {
            amountText = values[1] != 0 ? TextRenderer.formatTwoDecimals(base) : TextRenderer.groupDigits(base);
            // The integer path truncates. For example, base 999 with multiplier 1.5 gives 1498.5,
            // shown as 1498.
            bonusText = values[1] != 0 ? TextRenderer.formatTwoDecimals(GeometryUtils.roundValue(base * multiplier)) : TextRenderer.groupDigits((int)(base * multiplier));
        } else {
            amountText = game.isRealMode() ? TextRenderer.formatTwoDecimals(base) : TextRenderer.groupDigits(base);
            bonusText = game.isRealMode() ? TextRenderer.formatTwoDecimals(GeometryUtils.roundValue(base * multiplier)) : TextRenderer.groupDigits((int)(base * multiplier));
        }

        footerText = DisplayFormat.formatMultiplier(multiplier, game.session.getCurrencyMode());


    }


    public void addMessage(String position, String message, String color, String avatarUrl, String name, String currency, int nameColor, int timestamp) {
        float y = bounds.y + bounds.height - 585; // starting y-position

        // Mode 7 starts the list 100 lower than the other modes.
        if (mode == 7) {
            y = (y - 100);
        }

        // Each new row goes 300 below the previous one, starting 30 under the base line. For
        // example, the third row is at y - 630.
        items.add(new BetSlipRow2(this, position, message, color, avatarUrl, name, currency, nameColor, timestamp, y - 30 - (items.size * 300)));
        }

    private void loadPlayers(JsonValue root) {
        if (boards == null)
            return;

        // A missing response or a state other than 1 shows the load error and adds no rows.
        if (root == null || root.getInt("state", 0) != 1) {
            message = LocalizedStrings.playersLoadError;
            return;
        }

        JsonValue players = root.get("players");
        if (players.size == 0) {
            message = LocalizedStrings.noPlayersMessage;
            return;
        }

        int index = 0;
        for (JsonValue userData = players.child; userData != null; userData = userData.next) {
            // Player rows stack downward from y+1044, 155 apart in load order.
            boards.add(new UserRow2(this, bounds.y + 1044 - index * 155, userData));
            panel.extendMax(155f);
            ++index;
        }

        if (boards.size == 0) message = LocalizedStrings.noPlayersMessage;

        // Each row extends the scroll range by 155, then 775 (five rows) is taken back. For
        // example, 8 players give 1240 - 775 = 465 of scroll before clamping.
        panel.extendMax(-775f);
        panel.clampMaxima();

    }

    /**
     * Expanded height is exactly 1380. Growing and shrinking by 360 moves y by the same amount, so
     * the top edge stays put. Repeated calls in the same direction do nothing.
     */
    public void toggleExpanded(int direction) {
        if (direction == 1 && bounds.height != 1380f) {
            bounds.y -= 360f;
            bounds.height += 360f;
            layoutList();

        } else if (direction == 2 && bounds.height == 1380f) {
            bounds.y += 360f;
            bounds.height -= 360f;
            layoutList();
        }
    }

}
