/*
 * Renders a 1024x1024 share card and hands it to the platform share dialog. show stores the card
 * kind and up to three texts and marks the card pending. The caller then checks isPending and
 * calls renderAndShare with a SpriteBatch. renderAndShare draws the background and the text for
 * that kind, reads the pixels back from the framebuffer, writes share.png to local storage, and
 * passes a localized subject, message and key to platform.shareImage. kind indexes shareKeys and
 * several LocalizedStrings arrays, so it must lie between 0 and 7.
 */
package com.cyralix.blackmakerx;

import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.cyralix.blackmakerx.server.RemoteConfig;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.utils.ScreenUtils;

public class ShareCard {
    private SocialBettingGame game;
    private Texture background;
    private boolean pending;

    private int kind; // index into shareKeys
    private String[] texts;
    /**
     * Position matches the kind number: 0 is bet_done, 5 is create_club, 7 is tourney.
     */
    private final String[] shareKeys = {"bet_done", "bet_win", "freebet", "daily", "profile", "create_club", "club", "tourney"};

    public ShareCard(SocialBettingGame game) {
        this.game = game;
        this.pending = false;
        background = new Texture("images/share.png");
        // Slots 0, 1 and 2 hold the title, header and footer.
        texts = new String[3];
    }

    public boolean isPending() {
        return pending;
    }

    /**
     * The shorter overloads fill the missing header and footer with empty strings.
     */
    public void show(int kind, String title) {
        show(kind, title, "", "");
    }

    public void show(int kind, String title, String header) {
        show(kind, title, header, "");
    }

    public void show(int kind, String title, String header, String footer) {
        this.kind = kind;
        pending = true;
        texts[0] = title;
        texts[1] = header;
        texts[2] = footer;
    }

    public void renderAndShare(SpriteBatch batch) {
        // Cleared first, so each show leads to one render and share.
        pending = false;
        batch.setProjectionMatrix(SocialBettingGame.stage.getCamera().combined);
        batch.begin();
        batch.draw(background, 0, 0, 1024, 1024);
        TextRenderer.drawText(LocalizedStrings.shareCardTitles[kind], 48, 0, 630, 1024, Color.WHITE, 1, 1);
        TextRenderer.drawText(texts[0], 125, 0, 560, 1024, SocialBettingGame.colorYellow, 1, 1);
        // Kinds 0 and 1 show the header and the bet label with the footer. Kinds 2, 3 and 7 show
        // fixed bonus text. Kind 4 puts the header between two fixed profile lines. Kinds 5 and 6
        // show the club name.
        switch (kind) {
            case 0:
            case 1:
                TextRenderer.drawText(texts[1], 48, 360, 405, 0, Color.WHITE, 1, 1);
                TextRenderer.drawText(LocalizedStrings.shareBetLabel + " " + texts[2], 48, 560, 405, 0, Color.WHITE, 1);
                break;
            case 2:
            case 3:
            case 7:
                TextRenderer.drawText(LocalizedStrings.shareBonusText, 80, 0, 420, 1024, Color.WHITE, 1, 1);
                break;
            case 4:
                TextRenderer.drawText(LocalizedStrings.shareProfileTop, 48, 65, 385, 0, Color.WHITE, 1);
                TextRenderer.drawText(texts[1], 80, 0, 420, 1024, Color.WHITE, 1, 1);
                TextRenderer.drawText(LocalizedStrings.shareProfileBottom, 48, 810, 385, 0, Color.WHITE, 1);
                break;
            case 5:
            case 6:
                TextRenderer.drawText(LocalizedStrings.clubNameLabel + ":", 48, 360, 400, 0, Color.WHITE, 1);
                TextRenderer.drawText(texts[1], 80, 445, 420, 0, Color.WHITE, 1);
                break;
        }
        // The club card uses the footer as its body text instead of the invite and footer lines.
        // Kind 7 gets the tourney footer, and every other kind gets the standard footer.
        if (kind == 6) { // club
            TextRenderer.drawText(texts[2], 36, 144, 270, 736, Color.WHITE, 1, true);
        } else {
            TextRenderer.drawText(LocalizedStrings.shareInviteText, 80, 0, 230, 1024, SocialBettingGame.colorYellow, 1, 1);
            TextRenderer.drawText(kind == 7 ? LocalizedStrings.shareTourneyFooterText : LocalizedStrings.shareFooterText, 48, 0, 130, 1024, Color.WHITE, 1, 1);
        }
        batch.draw(background, 0, 0, 0, 0);
        batch.end();
        // Reads the bottom-left 1024x1024 region, so the card must have been drawn there by the
        // stage camera's projection.
        Pixmap pixmap = ScreenUtils.getFrameBufferPixmap(0, 0, 1024, 1024);
        // The flipY argument is true because framebuffer rows are read bottom-up. The -1 selects
        // default compression.
        PixmapIO.writePNG(Gdx.files.local("share.png"), pixmap, -1, true);
        pixmap.dispose();
        // The message has the Android and iOS store links appended on their own lines.
        game.platform.shareImage(LocalizedStrings.shareSubjects[kind], LocalizedStrings.shareMessages[kind]
            + "\nAndroid: " + RemoteConfig.androidLink + "\niOS: " + RemoteConfig.iosLink, shareKeys[kind]);
    }
}
