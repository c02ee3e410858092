package com.cyralix.blackmakerx.gui;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.boards.BetSlipRow2;
import com.cyralix.blackmakerx.gui.boards.UserRow2;
import com.cyralix.blackmakerx.gui.panels.MainMenuPanel;
import com.cyralix.blackmakerx.ldutils.DepthMaskRenderer;
import com.cyralix.blackmakerx.ldutils.ObjectMatcher;
import com.cyralix.blackmakerx.ldutils.animations.PingPongValue;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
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
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;

public class AdEditorScreen implements InputProcessor {
    private TextureRegion panelRegion;
    private SpriteButton[] buttons;
    private ColorTextButton actionButton;
    public boolean active2;
    private Array<UserRow2> boards;
    private TextureRegion highlightRegion;
    public Stage stage;
    private InputProcessor inputHandler;
    public SocialBettingGame game;
    private int mode;
    private String title;
    private String subtitle2;
    private PingPongValue animation;
    private String message;
    private Array<BetSlipRow2> items;
    private String amountText;
    private String bonusText;
    private String footerText;
    private TextField inputField;
    private TextureRegion[] icons;
    private int[] values;
    private Rectangle bounds;
    private String[] labels;

    // Handles a press of the given button slot according to the current dialog mode.
    private void onButtonClicked(int slot) {
        // Clears the pressed state first, so the button is never left held down, whichever branch
        // below runs or returns.
        buttons[slot].cancelPress();

        // Slot 0 closes the dialog in every mode before any mode-specific handling.
        if (slot == 0) {
            dismiss();
            return;
        }
        if (mode == 1) {
            if (slot == 1) {
                dismiss();
                return;
            }
            if (slot == 2) {
                Gdx.app.exit();
            }
        } else if (mode == 13) {
            if (slot == 1) {
                dismiss();
                return;
            }
            if (slot == 2) {
                game.session.onSecondChoice();
            }
        } else if (mode == 2) {
            submitCode();
        } else if (mode == 4) {
            submitName();
        } else if (mode == 5) {
            submitClubText();
        } else if (mode == 12) {
            renameClub();
        } else if (mode == 6) {
            // Slot 1 closes the dialog and opens the Bets panel. Slot 2 only closes it. Slots 3
            // and 4 leave the dialog open.
            if (slot == 1 || slot == 2) {
                dismiss();
                if (slot == 1) {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
                    return;
                }
            }
            if (slot == 3) {
                // A count of 1 or less, including 0, uses the singular word.
                String word = values[0] > 1 ? LocalizedStrings.unitPlural : LocalizedStrings.unitSingular;
                game.splashScreen.show(0, amountText, word.toUpperCase(), footerText);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 7) {
            dismiss();
            if (slot == 1) {
                game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
            }
        } else if (mode == 8) {
            if (slot == 1 || slot == 2) {
                dismiss();
                if (slot == 1) {
                    game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
                    return;
                }
            }
            if (slot == 3) {
                String word = values[0] > 1 ? LocalizedStrings.unitPlural : LocalizedStrings.unitSingular;
                game.splashScreen.show(1, "+" + bonusText, word.toUpperCase(), footerText);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 9) {
            if (slot == 1) {
                dismiss();
                game.navigationPanel.startTransition(MainMenuPanel.PanelMode.Bets);
            } else if (slot == 4) {
                game.session.openShare(1);
            }
        } else if (mode == 10) {
            if (slot == 1) {
                setMode(0);
            } else if (slot == 2) {
                setMode(1);
            }
        } else if (mode == 11) {
            if (slot == 1) {
                sendClaimRequest();
            }
        } else if (mode == 14) {
            if (slot == 1) {
                // values[0] picks the confirmed action (2 to 5). Any other value makes slot 1 do
                // nothing.
                if (values[0] == 2) {
                    removeMember();
                } else if (values[0] == 3) {
                    submitInvite();
                } else if (values[0] == 4) {
                    // values[1] and values[2] are the arguments passed on for this action.
                    game.ownerPage.removeEntry(values[1], values[2]);
                } else if (values[0] == 5) {
                    leaveClub();
                }
            } else {
                dismiss();
            }
        } else if (mode == 17) {
            if (slot == 1) {
                createClub();
            } else if (slot == 2 || slot == 3) {
                // Slot 2 selects tab 0 and slot 3 selects tab 1.
                switchTab(slot - 2);
            }
        } else if (mode == 15) {
        } else if (mode == 19) {
            dismiss();
        } else if (mode == 20) {
            if (slot == 1) {
                // Only values 6 and 7 let slot 1 close the dialog. Any other value switches to
                // state 24 and keeps it open.
                if (!ObjectMatcher.matchesAny(values[0], 6, 7)) {
                    setState(24);
                    return;
                }
                dismiss();
            } else {
                dismiss();
            }
        } else if (mode == 16) {
            // Slot 2 shows the splash and keeps this dialog open. Every other slot closes it.
            if (slot == 2) {
                game.splashScreen.show(5, title, "" + values[0]);
                return;
            }
            dismiss();
        } else if (mode == 21) {
            if (slot == 1) {
                game.splashScreen.show(6, title, "" + values[0], game.session.getSupportContact());
            } else if (slot == 2) {
                // These links are built by appending the session value unchanged. The dialog stays
                // open after each one.
                Gdx.net.openURI("https://wa.me/" + game.session.getWhatsAppNumber());
            } else if (slot == 3) {
                Gdx.net.openURI("https://t.me/" + game.session.getTelegramName());
            } else if (slot == 4) {
                Gdx.net.openURI("viber://chat?number=" + game.session.getViberNumber());
            }
        } else if (mode == 26) {
            if (slot == 1) {
                // Splash 3 is used when values[0] is 1, and splash 2 otherwise.
                game.splashScreen.show(values[0] == 1 ? 3 : 2, message);
            }
        } else if (mode == 40) {
            if (slot == 1) {
                game.session.acceptNotice();
            }
        } else if (mode == 41) {
            if (slot == 1) {
                game.platform.purchase(SocialBettingGame.productIds[11]);
            }
        } else if (mode == 27) {
            if (slot == 1) {
                game.openWebsite();
            }
        } else if (mode == 28) {
            if (slot == 1) {
                Gdx.app.exit();
            }
        } else if (mode == 29) {
            if (slot == 1) {
                dismiss();
                game.session.resetProgress();
            }
        } else if (mode == 30) {
            // values[0] is set to 1 for every slot, including slots that record no rating choice.
            values[0] = 1;
            dismiss();
            if (slot == 3) {
                // Slot 3 records choice 2 and slot 2 records choice 0. Only slot 1 records choice
                // 1 and also opens the website.
                game.session.setRatingChoice(2);
            } else if (slot == 2) {
                game.session.setRatingChoice(0);
            } else if (slot == 1) {
                game.session.setRatingChoice(1);
                game.openWebsite();
            }
        } else if (mode == 23) {
            if (slot == 1) {
                // This is a two-step button. The first press relabels it and attaches the editor
                // to the stage. The second press closes the dialog.
                if (values[0] == 0) {
                    values[0] = 1;
                    buttons[1].getLabel().setText(LocalizedStrings.doneLabel);
                    game.ownerPage.editor.reset();
                    game.ownerPage.editor.attach(stage);
                } else if (values[0] == 1) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (mode == 24) {
            if (slot == 1) {
                // values[0] == 1 is the confirm view, where values[1] is the chosen level. Level 0
                // is never bought.
                if (values[0] == 1 && values[1] > 0) {
                    // The charge is the level price minus the points already held. For example, a
                    // price of 5000 with 1200 points sends 3800.
                    int needed = RemoteConfig.levelPrices[values[1]] - game.ownerPage.getPoints();
                    game.billing.buyLevel(game.session.getUserId(), values[1], needed, (httpResult, response) -> {
                        if (httpResult == ServerClient.ResponseStatus.Complete) {
                            // Only a completed request whose parsed "state" is 1 counts as a
                            // purchase. Any other status or state falls back to state 24.
                            if (game.billing.parseResponse(response).getInt("state", 0) == 1) {
                                dismiss();
                                game.session.onLevelPurchased();
                                game.ownerPage.refresh();
                                return;
                            }
                            setState(24);
                            return;
                        }
                        setState(24);
                    }, LocalizedStrings.purchaseWaitText);
                }
            } else if (slot == 2) {
                if (values[0] == 1) {
                    // Returns from the confirm view to the list. The panel grows downward by 674
                    // while its top edge stays fixed. This must mirror the shrink below, or the
                    // panel drifts on each round trip.
                    bounds.y -= 674.0F;
                    bounds.height += 674.0F;
                    // The list is laid out again only after the bounds change, so it uses the new
                    // size.
                    layoutList();
                    values[0] = 0;
                    buttons[1].setVisible(false);
                    buttons[2].setVisible(false);

                    // Level buttons are shown again only for levels above 0 that are not yet
                    // unlocked and still cost more than the points held.
                    for (int i = 0; i < 8; ++i) {
                        if (i > 0 && i >= game.session.getUnlockedLevel()) {
                            int needed = RemoteConfig.levelPrices[i] - game.ownerPage.getPoints();
                            if (needed > 0) {
                                buttons[3 + i].setVisible(true);
                            }
                        }
                    }
                }
            } else if (values[0] == 0) {
                // Opening a level shrinks the panel by the same 674 and keeps its top edge in
                // place.
                bounds.y += 674.0F;
                bounds.height -= 674.0F;
                layoutList();
                values[0] = 1;
                // Slots 3 to 10 map to levels 0 to 7. For example, slot 5 selects level 2.
                values[1] = slot - 3;
                buttons[1].setVisible(true);
                buttons[2].setVisible(true);

                for (int i = 0; i < 8; ++i) {
                    buttons[3 + i].setVisible(false);
                }
            }
        } else if (mode == 25) {
            if (slot == 1) {
                game.statusPanel.confirm();
            }
        } else if (mode == 31) {
            if (slot == 1) {
                game.session.getTournament().register();
            }
        } else if (mode == 33) {
            if (slot == 1) {
                game.session.getTournament().confirmEntry();
                return;
            }
            if (slot == 2) {
                game.splashScreen.show(7, message);
            }
        } else if (mode == 42) {
            if (slot == 1) {
                // Slot 1 joins with false and slot 2 joins with true.
                game.tourneyPage.join(false);
                return;
            }
            if (slot == 2) {
                game.tourneyPage.join(true);
            }
        } else if (mode == 34) {
            if (slot == 1) {
                submitResult();
            }
        } else if (mode == 35) {
            if (slot == 1) {
                game.ownerPage.deleteClub();
            }
        } else if (mode == 36) {
            if (slot == 1) {
                game.ownerPage.deleteTable();
            }
        } else if (mode == 39) {
            if (slot == 1) {
                game.ownerPage.deleteMessage();
            }
        } else {
            // Any mode not matched above closes the dialog on every slot. Mode 15 is matched, so
            // its presses other than slot 0 do nothing here.
            dismiss();
        }
    }

    private void openSupportLink() {
        // The link opens only in mode 15. In any other mode this call does nothing.
        if (mode == 15) {
            Gdx.net.openURI(RemoteConfig.privacyPolicyUrl);
        }
    }

    private void drawSlots(SpriteBatch batch, float dt) {
        TextRenderer.drawText(title, 72.0F, bounds.x, bounds.y + bounds.height - 75.0F, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.dailyBonusSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        // On day 0 the highlighted index is left as it was. Otherwise day 3 gives index 2, which
        // marks slots 0 and 1 as collected.
        if (game.session.getDailyBonusDay() > 0) {
            values[0] = game.session.getDailyBonusDay() - 1;
        }

        for (int i = 0; i < 7; ++i) {
            // Slots fill a three-column grid from the top. For example, i = 4 sits in column 1 (x
            // + 377) on row 2 (y + 380). The seventh slot starts a third row as one wide 977 x 273
            // card.
            float x = bounds.x + (i % 3 == 0 ? 37 : (i % 3 == 1 ? 377 : 716));
            float y = bounds.y + (i < 3 ? 731 : (i < 6 ? 380 : 57));
            // icons[0] backs the six small cards and icons[1] the wide one. icons[2] marks
            // collected slots and icons[3] to icons[9] are the per-slot images, so icons needs at
            // least 10 entries.
            TextureRegion region = icons[i < 6 ? 0 : 1];
            batch.draw(region, x, y, i < 6 ? 298.0F : 977.0F, i < 6 ? 301.0F : 273.0F);
            if (values[0] == i) {
                game.drawSpinner(dt, x + (float)(i < 6 ? 29 : 175), y + (float)(i < 6 ? 44 : 20), 240.0F, 240.0F, i < 6 ? Color.WHITE : SocialBettingGame.colorYellow);
                // The spinner and button 1 follow the current slot, so the button is placed before
                // it is drawn below.
                buttons[1].moveTo(x + (float)(i < 6 ? 19 : 698), y + (float)(i < 6 ? -10 : 36));
            }

            if (i < 6) {
                // Already collected slots are drawn faded.
                if (values[0] > i) {
                    batch.setColor(1.0F, 1.0F, 1.0F, 0.4F);
                }

                batch.draw(icons[i + 3], x, y + 101.0F, 298.0F, 109.0F);
                if (values[0] > i) {
                    // The faded colour is reset straight away, or every later draw in this batch
                    // would stay at 40% alpha.
                    batch.setColor(Color.WHITE);
                }

                TextRenderer.drawText(TextRenderer.groupDigits(SocialBettingGame.seatSlots[i]), 48.0F, x, y + 259.0F, 298.0F, values[0] > i ? SocialBettingGame.colorGlow : SocialBettingGame.colorYellow, 1, 1);
                TextRenderer.drawText(LocalizedStrings.slotLabel.toUpperCase() + " " + (i + 1), 36.0F, x, y + 52.0F, 298.0F, SocialBettingGame.colorGreen, 1, 1);
                if (values[0] > i) {
                    batch.draw(icons[2], x + 85.0F, y + 108.0F, 126.0F, 96.0F);
                }
            } else {
                batch.draw(icons[i + 3], x + 47.0F, y + 24.0F, 497.0F, 210.0F);
                TextRenderer.drawText(TextRenderer.groupDigits(SocialBettingGame.seatSlots[i]), 72.0F, x + 828.0F, y + 228.0F, 0.0F, SocialBettingGame.colorYellow, 1, 1);
                TextRenderer.drawText(LocalizedStrings.slotLabel.toUpperCase() + " " + (i + 1), 36.0F, x + 828.0F, y + 98.0F, 0.0F, SocialBettingGame.colorGreen, 1, 1);
            }
        }

        // The button pulses at half the frame rate, and only while it can be touched.
        animation.update(dt * 0.5F);
        if (buttons[1].isTouchable()) {
            buttons[1].setSpriteScale(animation.value);
        }

        // Drawn last so the button sits on top of the slot cards.
        buttons[1].draw(batch);
    }

    private void drawConfirm(SpriteBatch batch, float dt) {
        TextRenderer.drawText(title, 72.0F, bounds.x + 542.0F, bounds.y + bounds.height - 75.0F, 0.0F, Color.WHITE, 1);
        renderSkeleton(batch, dt);
        // Mode 1 shows the exit texts. Every other mode using this layout shows the notice texts.
        if (mode == 1) {
            TextRenderer.drawText(LocalizedStrings.exitSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.RED, 1, false);
            TextRenderer.drawText(LocalizedStrings.exitMessage, 48.0F, bounds.x, bounds.y + 370.0F, bounds.width, 1, true);
        } else {
            TextRenderer.drawText(LocalizedStrings.noticeSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.RED, 1, false);
            TextRenderer.drawText(LocalizedStrings.noticeMessage, 48.0F, bounds.x, bounds.y + 403.0F, bounds.width, Color.WHITE, 1, false);
        }

        // Positions are set every frame. Button 1 is on the right and button 2 on the left.
        buttons[1].setPositionX(bounds.x + 541.0F);
        buttons[2].setPositionX(bounds.x + 68.0F);
        buttons[1].draw(batch);
        buttons[2].draw(batch);
    }

    private void drawRules(SpriteBatch batch, float dt) {
        String title = LocalizedStrings.rulesTitle.toUpperCase();
        TextRenderer.drawText(title, 72.0F, bounds.x, bounds.y + bounds.height - 75.0F, bounds.width, Color.WHITE, 1, 1);
        TextRenderer.drawText(LocalizedStrings.rulesSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        game.profilePage.draw(batch, dt, bounds);
    }

    private void drawStats(SpriteBatch batch, float dt) {
        // A title wider than 550 at size 72 is wrapped into a 500-wide box nearer the top instead
        // of one centred line.
        if (TextRenderer.measureWidthAt(title, 72.0F, 1) > 550) {
            TextRenderer.drawText(title, 72.0F, 430.0F + bounds.x, bounds.y + bounds.height - 30.0F, 500.0F, Color.WHITE, 1, 8, true);
        } else {
            TextRenderer.drawText(title, 72.0F, 380.0F + bounds.x, bounds.y + bounds.height - 75.0F, 550.0F, Color.WHITE, 1, 1);
        }

        TextRenderer.drawText(LocalizedStrings.prizesSubtitle, 36.0F, bounds.x, bounds.y + bounds.height - 236.0F, bounds.width, Color.WHITE, 1, false);
        renderSkeleton(batch, dt);
        batch.draw(icons[0], 108.0F + bounds.x, bounds.y + 634.0F, 834.0F, 319.0F);
        batch.draw(icons[1], 115.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[1], 394.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[1], 660.0F + bounds.x, bounds.y + 515.0F, 263.0F, 30.0F);
        batch.draw(icons[5], 697.0F + bounds.x, bounds.y + 602.0F, 179.0F, 153.0F);
        batch.draw(icons[6], 181.0F + bounds.x, bounds.y + 602.0F, 179.0F, 153.0F);
        batch.draw(icons[7], 404.0F + bounds.x, bounds.y + 602.0F, 260.0F, 222.0F);
        batch.draw(game.iconCoin, 337.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        batch.draw(game.iconCoin, 597.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        batch.draw(game.iconCoin, 856.0F + bounds.x, bounds.y + 556.0F, 35.0F, 30.0F);
        TextRenderer.drawText("1 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 481.0F, bounds.y + 868.0F, Color.WHITE);
        TextRenderer.drawText("2 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 221.0F, bounds.y + 823.0F, Color.WHITE);
        TextRenderer.drawText("3 " + LocalizedStrings.placeLabel.toLowerCase(), 36.0F, bounds.x + 740.0F, bounds.y + 816.0F, Color.WHITE);
        // Prizes 0 to 2 are the podium places, with first in the middle, second on the left and
        // third on the right.
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTournament().getPrize(0)), 48.0F, bounds.x + 588.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTournament().getPrize(1)), 48.0F, bounds.x + 327.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTournament().getPrize(2)), 48.0F, bounds.x + 847.0F, bounds.y + 596.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
        // The remaining prize rows are clipped to the lower area of the panel.
        DepthMaskRenderer.beginMask(batch);
        // Row backgrounds start 592 left of the panel and are 1587 wide. This mask trims them to
        // the panel's lower 990 x 500 area.
        DepthMaskRenderer.maskRect(bounds.x + 5.0F, bounds.y, 990.0F, 500.0F);
        DepthMaskRenderer.beginContent();

        for (int i = 0; i < 3; ++i) {
            // Rows are 155 apart, so they sit at y + 366, y + 211 and y + 56.
            float y = bounds.y + 366.0F - i * 155;
            batch.draw(game.boardBackground1, bounds.x - 592.0F, y, 1587.0F, 125.0F);
            float blickY = y + 24.0F;
            batch.draw(game.blickEffect, bounds.x + 180.0F, blickY, 9.0F, 76.0F);
            batch.draw(game.blickEffect, bounds.x + 515.0F, blickY, 9.0F, 76.0F);
            batch.draw(game.iconCoin, bounds.x + 866.0F, y + 43.0F, 35.0F, 30.0F);
            TextRenderer.drawText(LocalizedStrings.placeLabel, 36.0F, bounds.x + 220.0F, y + 75.0F, SocialBettingGame.colorGray);
            TextRenderer.drawText(LocalizedStrings.rewardLabel, 36.0F, bounds.x + 550.0F, y + 75.0F, SocialBettingGame.colorGray);
            String rankLabel = i == 0 ? "4-10" : (i == 1 ? "11-25" : "26-50");
            TextRenderer.drawText(rankLabel, 36.0F, bounds.x + 400.0F, y + 75.0F, SocialBettingGame.colorYellow);
            // Prize indexes 3 to 5 match the rank ranges 4-10, 11-25 and 26-50.
            TextRenderer.drawText(TextRenderer.groupDigits(game.session.getTournament().getPrize(i + 3)), 48.0F, bounds.x + 860.0F, y + 80.0F, 0.0F, SocialBettingGame.colorYellow, 1, 16);
            // The row icons go from icons[4] down to icons[2].
            batch.draw(icons[4 - i], bounds.x, y - 16.0F, 182.0F, 155.0F);
        }

        // This must pair with beginMask above, or the clipping carries into later drawing.
        DepthMaskRenderer.endMask();
    }

}
