/*
 * Turns a picked image into a 256x256 circular PNG saved to local storage, and loads custom server
 * icons by id. configure must run before processImage, because processImage reads the image path,
 * mode and callback fields that configure sets. processImage does its work inside a posted
 * runnable, so decoding, the file write and the callback run on the libGDX application thread.
 * loadIcon looks for the icon in three places in turn: first a region cached in the atlas, then a
 * local PNG, then a download. Each region it builds is added to the atlas under the same name, so
 * later calls for that id are served from memory.
 */
package com.cyralix.blackmakerx;

import com.cyralix.blackmakerx.server.ServerClient;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.PixmapIO;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;

public class ServerIconManager {
    public enum LoadStatus {
        Complete, Canceled, Error
    }

    private SocialBettingGame game;
    private TextureAtlas atlas;

    private String imagePath;
    private int mode; // 1 and 2: crop to a 256x256 circle and save as PNG
    private FileCallback callback;

    public ServerIconManager(SocialBettingGame game) {
        this.game = game;
        atlas = new TextureAtlas();
    }

    public void configure(String imagePath, int mode, FileCallback callback) {
        this.imagePath = imagePath;
        this.mode = mode;
        this.callback = callback;
        game.platform.ensureStoragePermission(LocalizedStrings.pickImageText);
    }

    public void processImage(LoadStatus status, byte[] imageBytes) {
        // Everything below runs later on the application thread, so the caller returns before any
        // result is reported.
        Gdx.app.postRunnable(() -> {
            if (status == LoadStatus.Complete && imageBytes != null && imageBytes.length > 0) {
                FileHandle h = null;
                // For any other mode, h stays null and Complete is still reported, but with a null
                // file.
                if (mode == 1 || mode == 2) {
                    Pixmap p1;
                    try {
                        // Image bytes that cannot be decoded report Error and stop before any
                        // other Pixmap is allocated.
                        p1 = new Pixmap(imageBytes, 0, imageBytes.length);
                    } catch (Exception e) {
                        callback.onResult(LoadStatus.Error, null);
                        return;
                    }
                    Pixmap p2 = new Pixmap(256, 256, p1.getFormat());
                    Pixmap p9 = new Pixmap(256, 256, Pixmap.Format.RGBA8888);
                    int w = p1.getWidth();
                    int h2 = p1.getHeight();
                    // Takes the largest centered square. For example, a 400x300 image gives min
                    // 300 and source offset (50, 0), and that 300x300 square is scaled to 256x256.
                    int min = w < h2 ? w : h2;
                    p2.drawPixmap(p1, (w - min) / 2, (h2 - min) / 2, min, min, 0, 0, 256, 256);
                    for (int x = 0; x < p9.getWidth(); x++) {
                        for (int y = 0; y < p9.getHeight(); y++) {
                            int xc = x - 128;
                            int yc = y - 128;
                            // Keeps only pixels within radius 128 of the center (128, 128). A
                            // corner such as (0, 0) gives 16384 + 16384 = 32768, which is over
                            // 16384, so it is skipped.
                            if (xc * xc + yc * yc <= 128 * 128) {
                                p9.drawPixel(x, y, p2.getPixel(x, y));
                            }
                        }
                    }
                    // Overwrites any existing file at imagePath, relative to local storage.
                    h = Gdx.files.local(imagePath);
                    PixmapIO.writePNG(h, p9);
                    // All three pixmaps are disposed only after the PNG is written.
                    p1.dispose();
                    p2.dispose();
                    p9.dispose();
                }
                callback.onResult(LoadStatus.Complete, h);
            } else if (status == LoadStatus.Canceled) {
                callback.onResult(LoadStatus.Canceled, null);
            } else {
                callback.onResult(LoadStatus.Error, null);
            }
        });
    }

    public void loadIcon(int iconId, IconCallback callback) {
        // The same name is used for the atlas lookup and for addRegion, so a successful load is
        // found here on the next call.
        final String name = "server_icons_customs_" + iconId;
        TextureAtlas.AtlasRegion region = atlas.findRegion(name);
        if (region != null) {
            callback.onResult(LoadStatus.Complete, region);
            return;
        }
        FileHandle f = Gdx.files.local("server/icons/customs/" + iconId + ".png");
        if (f.exists()) {
            try {
                TextureRegion r = new TextureRegion(new Texture(f));
                // Linear filtering smooths the icon when it is drawn at a size other than its own.
                r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                atlas.addRegion(name, r);
                callback.onResult(LoadStatus.Complete, r);
                return;
            } catch (Exception e) {
                callback.onResult(LoadStatus.Error, null);
                return;
            }
        } else {
            // On download, the response JSON must have state 1 and a Base64 "file" field, or Error
            // is reported.
            game.billing.downloadIcon(iconId, (status, res) -> {
                if (status == ServerClient.ResponseStatus.Complete) {
                    JsonValue root = game.billing.parseJson(res);
                    if (root.getInt("state", 0) == 1) {
                        String data64 = root.getString("file");
                        // The decoded bytes are written to the same local path that the exists
                        // check uses, so the texture is built from that file.
                        f.writeBytes(Base64Coder.decodeLines(data64), false);
                        try {
                            TextureRegion r = new TextureRegion(new Texture(f));
                            r.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                            atlas.addRegion(name, r);
                            callback.onResult(LoadStatus.Complete, r);
                        } catch (Exception e) {
                            callback.onResult(LoadStatus.Error, null);
                        }
                    } else {
                        callback.onResult(LoadStatus.Error, null);
                    }
                } else if (status == ServerClient.ResponseStatus.Canceled) {
                    callback.onResult(LoadStatus.Canceled, null);
                } else if (status == ServerClient.ResponseStatus.Failed) {
                    callback.onResult(LoadStatus.Error, null);
                }
            });
        }
    }

    public interface FileCallback {
        void onResult(LoadStatus status, FileHandle file);
    }

    public interface IconCallback {
        void onResult(LoadStatus status, TextureRegion image);
    }
}
