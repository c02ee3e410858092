/*
 * Shows one collapsible bet market on MatchPage: clicking the header button calls setExpanded.
 * Expanding creates a BetButton for each JSON child except "type" and "temp", laid out in rows.
 * The "temp" code sets how many buttons go in a row and how wide they are. setExpanded then makes
 * the screen shift the boards below down by contentHeight and records the board name in
 * selectedBetIds. Collapsing shifts them back by the same contentHeight, removes the entry buttons
 * from the stage and drops the sections and the name. TEMP_YN boards group entries into labelled
 * Sections.
 */
package com.cyralix.blackmakerx.gui.boards;

import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.gui.BetButton;
import com.cyralix.blackmakerx.gui.pages.MatchPage;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.JsonValue;

public class TempBoard {
    public static int BUTTON_WIDTH = 1116;
    public static int BUTTON_HEIGHT = 80;

    private MatchPage screen;
    private SocialBettingGame game;
    private SpriteButton button;
    private Array<BetButton> entries;
    private JsonValue data;
    /**
     * Kept after expansion because collapsing must undo exactly the height that the last expansion
     * added.
     */
    private int contentHeight;
    private String name, tempType;
    private float y;
    private boolean expanded;
    private Array<Section> sections;

    /**
     * Holds a group label, its vertical offset below the header and its first two buttons, which
     * draw checks for highlighting.
     */
    private class Section {
        private String label;
        private float y;
        private BetButton first;
        private BetButton second;

        private Section(String label, float y) {
            this.label = label;
            this.y = y;
        }
    }

    public TempBoard(final MatchPage screen, float y, JsonValue data) {
        this.screen = screen;
        this.game = screen.game;
        this.data = data;
        name = this.data.name;
        this.data.getString("type");
        this.tempType = this.data.getString("temp");

        entries = new Array();

        this.y = y - BUTTON_HEIGHT;
        button = new SpriteButton(screen.boardTexture, SocialBettingGame.centerX - 606, 0, BUTTON_WIDTH, BUTTON_HEIGHT, new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                setExpanded(!expanded);
            }
        });
        button.setDragCancel(true);
        SocialBettingGame.stage.addActor(button);
    }

    public void clear() {
        button.remove();
        for (BetButton entry : entries) {
            entry.button.remove();
        }
        entries.clear();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;

        if (this.expanded) {
            contentHeight = 145;
            // the "type" and "temp" children are not bet entries
            int itemCount = data.size - 2, cellWidth;
            boolean hasSections = false;

            int buttonsPerColumn = 3, spaceBetween = 36, xOffset = 0;

            switch (tempType) {
                case "TEMP_C23":
                    // Each layout fills 1020 units from centerX - 510: three items take 3 × 328 +
                    // 2 × 18 and anything else takes 2 × 492 + 36.
                    buttonsPerColumn = itemCount == 3 ? 3 : 2;
                    cellWidth = itemCount == 3 ? 328 : 492;
                    spaceBetween = itemCount == 3 ? 18 : spaceBetween;
                    break;
                case "TEMP_C3":
                    buttonsPerColumn = 3;
                    cellWidth = 328;
                    spaceBetween = 18;
                    break;
                case "TEMP_YN":
                    System.out.println(data.toString());
                    sections = new Array<>();
                    hasSections = true;
                    buttonsPerColumn = 2;
                    cellWidth = 266;
                    spaceBetween = 10;
                    // TEMP_YN buttons take up the rightmost 542 units (2 × 266 + 10), which leaves
                    // room on the left for the section label band.
                    xOffset = 478;
                    break;
                case "TEMP_C2":
                default:
                    buttonsPerColumn = 2;
                    cellWidth = 492;
                    spaceBetween = 36;
                    break;
            }

            // buttonY and lastY are offsets measured downward from the header button, starting one
            // 110-unit row below it.
            float buttonX = SocialBettingGame.centerX - 510 + xOffset, buttonY = 110, lastY = 0;
            String lastGroup = "";
            int i = 0;
            for (JsonValue current = data.child; current != null; current = current.next) {
                if (current.name.equals("type") || current.name.equals("temp")) continue;

                // Starts a new row 110 lower and grows the panel: with TEMP_C2 and three entries,
                // the third goes to offset 220 and contentHeight becomes 255.
                if (i >= buttonsPerColumn) {
                    contentHeight += 110;
                    lastY += 110;

                    buttonX = SocialBettingGame.centerX - 510 + xOffset;
                    buttonY = lastY;
                    i = 0;
                }

                String label = current.getString(0);
                if (hasSections) {
                    // labels look like "group_option"; each new group starts a section on a fresh row
                    String[] labels = label.split("_");
                    label = labels[1];
                    if (!lastGroup.equals(labels[0])) {

                        // A new group never shares a row with the previous group's single button;
                        // it moves down to column 0.
                        if (i == 1) {
                            contentHeight += 110;
                            lastY += 110;
                            buttonX = SocialBettingGame.centerX - 510 + xOffset;
                            buttonY = lastY;
                            i = 0;
                        }

                        lastGroup = labels[0];
                        // The section takes the current row's offset, so its label band lines up
                        // with that row's buttons.
                        sections.add(new Section(lastGroup, buttonY));
                    }
                }
                i++;

                entries.add(new BetButton(game, current.name, screen.sportId, screen.subId, screen.team1Name, screen.team2Name, screen.startTime[0], screen.startTime[1],
                        label, screen.getTitle() + ". " + name, current.getFloat(1), current.getInt(2), itemCount, buttonX, buttonY, cellWidth));
                if (hasSections) {
                    // Only the first two buttons of a group are tracked, which matches the two
                    // buttons per row.
                    if (sections.peek().first == null) sections.peek().first = entries.peek();
                    else if (sections.peek().second == null) sections.peek().second = entries.peek();
                    // Only the first underscore becomes " - ", giving "group - option".
                    entries.peek().setLabel(current.getString(0).replaceFirst("_", " - "));
                }

                buttonX += cellWidth + spaceBetween;

                // Records the current row's offset so the next wrap places its row 110 below it.
                lastY = buttonY;
            }

            screen.shiftBetsBelow(this, contentHeight);
            screen.raisePages();

            // Checks first so that expanding the board again does not add its name twice.
            if (screen.selectedBetIds.indexOf(name, false) == -1) {
                screen.selectedBetIds.add(name);
            }
        } else {
            // Uses the stored contentHeight, so the boards below return to where they were.
            screen.shiftBetsBelow(this, -contentHeight);
            for (BetButton entry : entries) {
                entry.button.remove();
            }
            entries.clear();
            if (sections != null) {
                sections.clear();
                sections = null;
            }
            screen.selectedBetIds.removeValue(name, false);
        }
    }

    public void moveBy(int delta) {
        this.y += delta;
    }

    public String getName() {
        return name;
    }

    public void draw(SpriteBatch batch, float delta, float scrollY) {
        button.setPositionY(y + scrollY);

        if (expanded) {
            game.patchNine1.draw(batch, -50, button.getY() - contentHeight, SocialBettingGame.virtualWidth + 50 + 50, contentHeight + 28);
            if (sections != null) {
                for (Section section : sections) {
                    // A section's band turns dark with black text when either of its buttons is
                    // highlighted.
                    boolean darkBackground = (section.first != null && section.first.isHighlighted()) || (section.second != null && section.second.isHighlighted());
                    batch.draw(game.buttonBetRegions[darkBackground ? 1 : 0][2], SocialBettingGame.centerX - 510, button.getY() - section.y, 492, 80);
                    batch.draw(screen.betTint, SocialBettingGame.centerX - 95, button.getY() - section.y, 134, 80);
                    TextRenderer.drawText(section.label, 30, SocialBettingGame.centerX - 460, button.getY() - section.y + 52, darkBackground ? Color.BLACK : Color.WHITE);
                }
            }
            for (BetButton entry : entries) {
                entry.draw(batch, delta, button.getY() - entry.betAmount);
            }
        }

        button.draw(batch);
        // Shows minus while expanded and plus while collapsed.
        batch.draw(expanded ? game.buttonMinMinus : game.buttonMinPlus, button.getX() + 1015, button.getY() + 20, 48, 40);
        TextRenderer.drawText(name.toUpperCase(), 30, button.getX() + 145, button.getY() + 53, SocialBettingGame.colorGray);
    }
}
