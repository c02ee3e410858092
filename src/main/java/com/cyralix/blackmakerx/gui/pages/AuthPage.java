/*
 * Drives a sign-in screen with four modes: a start menu of three large buttons, an
 * email-and-password login form, a three-step registration flow and a three-step password recovery
 * flow. The mode and step fields decide what onAuthChoice, onBack and render do. showMenu,
 * showLogin, showRegister and showRecovery rebuild the shared widgets for each mode: labels,
 * textures, positions, visibility and field settings. Every server request first detaches the
 * input processor, and its callback reattaches game.inputMultiplexer. Widgets are put on the stage
 * only by showMenu, and hide clears the stage, so showMenu must run again after a hide.
 */
package com.cyralix.blackmakerx.gui.pages;

import static com.cyralix.blackmakerx.SocialBettingGame.centerX;
import static com.cyralix.blackmakerx.SocialBettingGame.centerY;
import static com.cyralix.blackmakerx.SocialBettingGame.colorGray;
import static com.cyralix.blackmakerx.SocialBettingGame.colorSoftRed;
import static com.cyralix.blackmakerx.SocialBettingGame.findRegion;
import static com.cyralix.blackmakerx.SocialBettingGame.stage;
import static com.cyralix.blackmakerx.SocialBettingGame.virtualWidth;

import com.cyralix.blackmakerx.LocalizedStrings;
import com.cyralix.blackmakerx.server.ServerClient;
import com.cyralix.blackmakerx.SocialBettingGame;
import com.cyralix.blackmakerx.ldutils.FrameTimer;
import com.cyralix.blackmakerx.ldutils.ui.ColorTextButton;
import com.cyralix.blackmakerx.ldutils.ui.SpriteButton;
import com.cyralix.blackmakerx.ldutils.ui.TextRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Base64Coder;
import com.badlogic.gdx.utils.JsonValue;

public class AuthPage {
	/**
	 * Set true by showMenu and false by hide.
	 */
	public boolean active;
	/**
	 * Cleared by showMenu; read only by onBack at registration step 0, to go straight to the intro
	 * when the session already holds a user id and token.
	 */
	public boolean autoLogin;

	/**
	 * Vertical anchor of the form board, 50 below screen center; every form widget and drawing is
	 * placed relative to it.
	 */
	private float baseY;

	/**
	 * 0 = start menu (showMenu), 1 = login form (showLogin), 2 = registration (showRegister), 3 =
	 * recovery (showRecovery).
	 */
	private int mode;
	/**
	 * In modes 2 and 3: 0 = email entry, 1 = six-digit code, 2 = new password. Each show method
	 * resets it to 0, and only a successful server callback advances it.
	 */
	private int step;
	private String title;
	private String subtitle;
	/**
	 * Message line under the fields. setStatus marks it as an error (soft red); progress messages
	 * are assigned directly with statusError cleared (white).
	 */
	private String statusText;
	private boolean statusError;
	/**
	 * X position where the notice text starts, computed in showMenu; the warning icon is drawn 60
	 * px to its left.
	 */
	private float textWidth;

	/**
	 * Lowercased email captured at login or at step 0, then reused for the code and password
	 * requests and to prefill the login field afterwards.
	 */
	private String login;

	private SocialBettingGame game;
	private TextureRegion logo;
	private NinePatch board;

	/**
	 * Full-width 710x100 buttons that report the fixed indexes 0, 1 and 2 to onAuthChoice. Outside
	 * the menu only primaryButton is shown, and the index is then ignored.
	 */
	private SpriteButton primaryButton;
	private SpriteButton secondaryButton;
	private SpriteButton tertiaryButton;

	/**
	 * Click meaning depends on mode: submitButton opens login from registration or recovery and
	 * opens recovery from login; forgotButton opens registration, only from login; backButton
	 * always returns to the menu.
	 */
	private ColorTextButton submitButton;
	private ColorTextButton forgotButton;
	private ColorTextButton backButton;

	/**
	 * loginField is reused for email, then code, then new password in registration and recovery;
	 * passwordField is shown only in the login form.
	 */
	private TextField loginField;
	private TextField passwordField;

	public AuthPage(SocialBettingGame game) {
		this.game = game;

		baseY = centerY - 50;

		logo = findRegion("logo_medium");
		board = new NinePatch(findRegion("board_auth"), 40, 40, 40, 40);

		// centerX - 355 with width 710 centers the button; its y stays 0 until showMenu or a form
		// method positions it.
		primaryButton = new SpriteButton(findRegion("but_auth2"), centerX - 355, 0, 710, 100, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onAuthChoice(0);
			}
		});
		secondaryButton = new SpriteButton(findRegion("but_auth1"), centerX - 355, 0, 710, 100, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onAuthChoice(1);
			}
		});
		tertiaryButton = new SpriteButton(findRegion("but_auth3"), centerX - 355, 0, 710, 100, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				onAuthChoice(2);
			}
		});
		// Labels start empty and are filled per mode through getBase().setText.
		primaryButton.addText("", 36, Color.WHITE).setFontIndex(1);
		secondaryButton.addText("", 36, Color.BLACK).setFontIndex(1);
		tertiaryButton.addText("", 36, Color.WHITE).setFontIndex(1);

		submitButton = new ColorTextButton("", 36, Color.WHITE, colorGray, centerX, baseY - 70, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Modes 2 and 3 both lead back to the login form; in mode 1 this opens recovery,
				// matching the forgot-password label that showLogin gives it.
				if (mode == 2) {
					showLogin();
				} else if (mode == 3) {
					showLogin();
				} else if (mode == 1) {
					showRecovery();
				}
			}
		});
		forgotButton = new ColorTextButton("", 36, Color.WHITE, colorGray, centerX, baseY - 140, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Acts only in mode 1, where showLogin labels it with the registration title; the
				// other forms hide it.
				if (mode == 1) {
					showRegister();
				}
			}
		});
		// Its y is set per form through setTopY.
		backButton = new ColorTextButton("", 36, Color.WHITE, colorGray, centerX, 0, new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				showMenu();
			}
		});
		submitButton.setDrawHeight(2);
		forgotButton.setDrawHeight(2);
		backButton.setDrawHeight(2);

		// Both fields are built with this one style instance, and error highlighting writes
		// fontColor through getStyle().
		TextField.TextFieldStyle style = new TextField.TextFieldStyle(game.boldFont, Color.BLACK, game.greenDrawable, game.greenPressedDrawable, game.inputFieldDrawable);
		style.messageFontColor = colorGray;
		style.cursor.setMinWidth(5);
		style.background.setLeftWidth(25);
		style.background.setRightWidth(25);
		loginField = new TextField("", style);
		passwordField = new TextField("", style);
		loginField.setAlignment(Align.center);
		passwordField.setAlignment(Align.center);
		loginField.setOnlyFontChars(true);
		passwordField.setOnlyFontChars(true);
		// loginField gets a password character too, because at step 2 it switches to password
		// mode; only passwordField starts masked.
		loginField.setPasswordCharacter('•');
		passwordField.setPasswordCharacter('•');
		passwordField.setPasswordMode(true);

		// Login field sits 130 px above the password field, each 100 high.
		loginField.setBounds(centerX - 355, baseY + 390, 710, 100);
		passwordField.setBounds(centerX - 355, baseY + 260, 710, 100);

		// Tapping a field to retry clears the red text color and the status message.
		loginField.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resetFieldColors();
			}
		});
		passwordField.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				resetFieldColors();
			}
		});
	}

	/**
	 * Opens recovery at step 0 with a single email field. The primary button uses but_auth3 at
	 * baseY+100, and the back button moves up to baseY-140, the slot forgotButton uses in the
	 * login form.
	 */
	private void showRecovery() {
		step = 0;
		mode = 3;
		title = LocalizedStrings.recoveryTitle;
		subtitle = LocalizedStrings.recoverySubtitle;

		resetFieldColors();
		// Drops keyboard focus and hides the on-screen keyboards so none opened on the previous
		// form stays up.
		stage.setKeyboardFocus(null);
		loginField.getOnscreenKeyboard().show(false);
		passwordField.getOnscreenKeyboard().show(false);

		primaryButton.setRegion(findRegion("but_auth3"));
		primaryButton.getBase().setText(LocalizedStrings.recoveryButtonText.toUpperCase());
		primaryButton.getBase().setTint(Color.WHITE);
		primaryButton.setPositionY(baseY + 100);
		primaryButton.cancelPress();
		secondaryButton.setVisible(false);
		tertiaryButton.setVisible(false);

		submitButton.setText(LocalizedStrings.loginTitle);
		backButton.setText(LocalizedStrings.backText);

		backButton.setTopY(baseY - 140);
		submitButton.setVisible(true);
		forgotButton.setVisible(false);
		backButton.setVisible(true);

		// Restores email settings, since steps 1 and 2 turn loginField into a 6-digit code field
		// and then a password field.
		loginField.setText("");
		loginField.setMessageText(LocalizedStrings.emailHint);
		loginField.setMaxLength(50);
		loginField.setPasswordMode(false);
		loginField.setTextFieldFilter(null);
		loginField.setVisible(true);

		passwordField.setVisible(false);

		game.navigationPanel.reset();
	}

	/**
	 * Handles a click on any large button. In mode 0 the index picks login, registration or quick
	 * login. In other modes the mode and step choose the request. Each path validates locally
	 * first; on failure it sets red text and an error status. Otherwise it shows a progress
	 * status, detaches input and sends.
	 */
	private void onAuthChoice(int i) {
		if (mode == 0) {
			if (i == 0) showLogin();
			else if (i == 1) showRegister();
			else if (i == 2) {
				// Quick login: with no user id or an empty token, input is detached and the
				// session login starts; with both present, the intro restarts and the page closes.
				if (game.session.getUserId() == 0 || game.session.getAuthToken().equals("")) {
					Gdx.input.setInputProcessor(null);
					game.session.login(true);
				} else {
					game.restartIntro();
					hide();
				}
			}
		} else if (mode == 1) {
			stage.setKeyboardFocus(null);
			login = loginField.getText();
			String pass = passwordField.getText();
			// The null/empty check comes before isValidEmail. For example, a valid email with a
			// 7-character password is rejected locally, and with 8 characters it is sent. Both
			// fields turn red because the check doesn't say which one is wrong.
			if (login == null || login.equals("") || !FrameTimer.isValidEmail(login) || pass.length() < 8) {
				loginField.getStyle().fontColor = Color.RED;
				passwordField.getStyle().fontColor = Color.RED;
				setStatus(LocalizedStrings.wrongCredentialsText);
			} else {
				login = login.toLowerCase();
				statusText = LocalizedStrings.loggingInText;
				statusError = false;
				// Detaching input blocks further clicks while the request runs; the callback
				// restores game.inputMultiplexer before any other step, on every result path.
				Gdx.input.setInputProcessor(null);
				// The password is sent Base64-encoded through Base64Coder.encodeString.
				game.billing.login(login, Base64Coder.encodeString(pass), (result, response) -> {
					Gdx.input.setInputProcessor(game.inputMultiplexer);
					if (result == ServerClient.ResponseStatus.Complete) {
						JsonValue res = game.billing.parseJson(response);
						// State 1 means the request was handled. The 0 and "" defaults turn a
						// missing user_id or auth_token into a credentials error rather than an
						// exception. Any other state, or a non-Complete result, shows the generic
						// error.
						if (res.getInt("state", 0) == 1) {
							int user = res.getInt("user_id", 0);
							String token = res.getString("auth_token", "");
							if (user == 0 || token.equals("")) {
								loginField.getStyle().fontColor = Color.RED;
								passwordField.getStyle().fontColor = Color.RED;
								setStatus(LocalizedStrings.wrongCredentialsText);
							} else {
								// Credentials are stored before restartIntro, then hide clears the
								// stage.
								game.session.setAuth(user, token);
								game.restartIntro();
								hide();
							}
						} else {
							showGenericError();
						}
					} else {
						showGenericError();
					}
				});
			}
		} else if (mode == 2) {
			stage.setKeyboardFocus(null);
			if (step == 0) {
				login = loginField.getText();
				// Same email check as the login form; the address is then sent with the session
				// uuid.
				if (login == null || login.equals("") || !FrameTimer.isValidEmail(login)) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.invalidEmailText);
				} else {
					login = login.toLowerCase();
					statusText = LocalizedStrings.sendingEmailText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.registerEmail(game.session.getUuid(), login, (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								// When email_allow is true, loginField switches in place to code
								// entry: 6 characters at most, digits only, a zero placeholder,
								// and a subtitle naming the address. If it is denied or fails,
								// step stays 0 so the user can retry.
								if (res.getBoolean("email_allow")) {
									subtitle = TextRenderer.fillPlaceholders(LocalizedStrings.codeSentFormat, login);
									resetFieldColors();
									primaryButton.getBase().setText(LocalizedStrings.confirmCodeButtonText.toUpperCase());
									loginField.setMaxLength(6);
									loginField.setText("");
									loginField.setMessageText("000000");
									loginField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
									step = 1;
								} else {
									loginField.getStyle().fontColor = Color.RED;
									setStatus(LocalizedStrings.registerEmailDeniedText);
								}
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			} else if (step == 1) {
				String code = loginField.getText();
				// Requires exactly 6 characters; with the digits-only filter, "12345" is rejected
				// without a request.
				if (code.length() != 6) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.wrongCodeText);
				} else {
					statusText = LocalizedStrings.checkingCodeText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.registerCode(game.session.getUuid(), login, code, (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								// code_allow false gives codeDenied, and code_allow true with
								// code_right false gives wrongCode; both stay at step 1. Only both
								// true moves to step 2, where loginField becomes a 50-character
								// password field.
								if (res.getBoolean("code_allow")) {
									if (res.getBoolean("code_right")) {
										subtitle = LocalizedStrings.registerPasswordSubtitle;
										resetFieldColors();
										primaryButton.getElement(0).setText(LocalizedStrings.registerButtonText.toUpperCase());
										loginField.setMaxLength(50);
										loginField.setText("");
										loginField.setMessageText(LocalizedStrings.passwordHint);
										loginField.setPasswordMode(true);
										loginField.setTextFieldFilter(null);
										step = 2;
									} else {
										loginField.getStyle().fontColor = Color.RED;
										setStatus(LocalizedStrings.wrongCodeText);
									}
								} else {
									loginField.getStyle().fontColor = Color.RED;
									setStatus(LocalizedStrings.codeDeniedText);
								}
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			} else if (step == 2) {
				String pass = loginField.getText();
				// Same 8-character minimum as the login form.
				if (pass.length() < 8) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.shortPasswordText);
				} else {
					statusText = LocalizedStrings.registeringText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.registerPassword(game.session.getUuid(), login, Base64Coder.encodeString(pass), (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						System.out.println("Registration password is " + result.name() + "\nData: " + response);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								// The gift value defaults to 0. showLogin clears loginField, so
								// the email must be set after it; the user lands on the login form
								// with the new address filled in.
								game.session.saveLogin(login, res.getInt("gift", 0));
								showLogin();
								loginField.setText(login);
								game.session.requestRefresh();
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			}
		} else if (mode == 3) {
			stage.setKeyboardFocus(null);
			// Recovery mirrors registration step by step, using the sendRestore calls and its own
			// status texts and button labels.
			if (step == 0) {
				login = loginField.getText();
				if (login == null || login.equals("") || !FrameTimer.isValidEmail(login)) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.invalidEmailText);
				} else {
					login = login.toLowerCase();
					statusText = LocalizedStrings.sendingEmailText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.sendRestoreEmail(game.session.getUuid(), login, (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								if (res.getBoolean("email_allow")) {
									subtitle = TextRenderer.fillPlaceholders(LocalizedStrings.codeSentFormat, login);
									resetFieldColors();
									primaryButton.getBase().setText(LocalizedStrings.confirmCodeButtonText.toUpperCase());
									loginField.setMaxLength(6);
									loginField.setText("");
									loginField.setMessageText("000000");
									loginField.setTextFieldFilter(new TextField.TextFieldFilter.DigitsOnlyFilter());
									step = 1;
								} else {
									loginField.getStyle().fontColor = Color.RED;
									setStatus(LocalizedStrings.recoveryEmailDeniedText);
								}
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			} else if (step == 1) {
				String code = loginField.getText();
				if (code.length() != 6) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.wrongCodeText);
				} else {
					statusText = LocalizedStrings.checkingCodeText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.sendRestoreCode(game.session.getUuid(), login, code, (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								if (res.getBoolean("code_allow")) {
									if (res.getBoolean("code_right")) {
										subtitle = LocalizedStrings.newPasswordSubtitle;
										resetFieldColors();
										primaryButton.getElement(0).setText(LocalizedStrings.savePasswordButtonText.toUpperCase());
										loginField.setMaxLength(50);
										loginField.setText("");
										loginField.setMessageText(LocalizedStrings.passwordHint);
										loginField.setPasswordMode(true);
										loginField.setTextFieldFilter(null);
										step = 2;
									} else {
										loginField.getStyle().fontColor = Color.RED;
										setStatus(LocalizedStrings.wrongCodeText);
									}
								} else {
									loginField.getStyle().fontColor = Color.RED;
									setStatus(LocalizedStrings.codeDeniedText);
								}
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			} else if (step == 2) {
				String pass = loginField.getText();
				if (pass.length() < 8) {
					loginField.getStyle().fontColor = Color.RED;
					setStatus(LocalizedStrings.shortPasswordText);
				} else {
					statusText = LocalizedStrings.savingPasswordText;
					statusError = false;
					Gdx.input.setInputProcessor(null);
					game.billing.sendRestorePassword(game.session.getUuid(), login, Base64Coder.encodeString(pass), (result, response) -> {
						Gdx.input.setInputProcessor(game.inputMultiplexer);
						if (result == ServerClient.ResponseStatus.Complete) {
							JsonValue res = game.billing.parseJson(response);
							if (res.getInt("state", 0) == 1) {
								// After the new password is saved, the login form opens with the
								// email prefilled. Unlike registration, there is no saveLogin or
								// refresh.
								showLogin();
								loginField.setText(login);
							} else {
								showGenericError();
							}
						} else {
							showGenericError();
						}
					});
				}
			}
		}
	}

	/**
	 * Opens the login form with both fields. The primary button goes to baseY+50, lower than on
	 * the one-field forms, and the back button to baseY-210, below submit (baseY-70) and forgot
	 * (baseY-140).
	 */
	private void showLogin() {
		step = 0;
		mode = 1;
		title = LocalizedStrings.loginTitle;
		subtitle = LocalizedStrings.loginSubtitle;

		resetFieldColors();
		stage.setKeyboardFocus(null);
		loginField.getOnscreenKeyboard().show(false);
		passwordField.getOnscreenKeyboard().show(false);

		primaryButton.setRegion(findRegion("but_auth2"));
		primaryButton.getBase().setText(LocalizedStrings.loginButtonText.toUpperCase());
		primaryButton.getBase().setTint(Color.WHITE);
		primaryButton.setPositionY(baseY + 50);
		primaryButton.cancelPress();
		secondaryButton.setVisible(false);
		tertiaryButton.setVisible(false);

		submitButton.setText(LocalizedStrings.forgotPasswordText);
		forgotButton.setText(LocalizedStrings.registerTitle);
		backButton.setText(LocalizedStrings.backText);

		backButton.setTopY(baseY - 210);
		submitButton.setVisible(true);
		forgotButton.setVisible(true);
		backButton.setVisible(true);

		// loginField may still hold code or password settings from a flow, so length, masking and
		// filter are restored.
		loginField.setText("");
		loginField.setMessageText(LocalizedStrings.emailHint);
		loginField.setMaxLength(50);
		loginField.setPasswordMode(false);
		loginField.setTextFieldFilter(null);
		loginField.setVisible(true);

		passwordField.setText("");
		passwordField.setMessageText(LocalizedStrings.passwordHint);
		passwordField.setMaxLength(50);
		passwordField.setTextFieldFilter(null);
		passwordField.setVisible(true);

		game.navigationPanel.reset();
	}

	/**
	 * Opens registration at step 0. The layout matches showRecovery, but with the but_auth1
	 * texture and a black label tint; public, unlike the other form openers.
	 */
	public void showRegister() {
		step = 0;
		mode = 2;
		title = LocalizedStrings.registerTitle;
		subtitle = LocalizedStrings.registerSubtitle;

		resetFieldColors();
		stage.setKeyboardFocus(null);
		loginField.getOnscreenKeyboard().show(false);
		passwordField.getOnscreenKeyboard().show(false);

		primaryButton.setRegion(findRegion("but_auth1"));
		primaryButton.getBase().setText(LocalizedStrings.registerEmailButtonText.toUpperCase());
		primaryButton.getBase().setTint(Color.BLACK);
		primaryButton.setPositionY(baseY + 100);
		primaryButton.cancelPress();
		secondaryButton.setVisible(false);
		tertiaryButton.setVisible(false);

		submitButton.setText(LocalizedStrings.loginTitle);
		backButton.setText(LocalizedStrings.backText);

		backButton.setTopY(baseY - 140);
		submitButton.setVisible(true);
		forgotButton.setVisible(false);
		backButton.setVisible(true);

		loginField.setText("");
		loginField.setMessageText(LocalizedStrings.emailHint);
		loginField.setMaxLength(50);
		loginField.setPasswordMode(false);
		loginField.setTextFieldFilter(null);
		loginField.setVisible(true);

		passwordField.setVisible(false);

		game.navigationPanel.reset();
	}

	/**
	 * Clears the red error color and the status text; statusError is left as it was and only
	 * affects the color of the next status.
	 */
	private void resetFieldColors() {
		loginField.getStyle().fontColor = Color.BLACK;
		passwordField.getStyle().fontColor = Color.BLACK;
		statusText = "";
	}

	/**
	 * stage.clear removes all eight widgets; they return only when showMenu runs.
	 */
	public void hide() {
		loginField.getOnscreenKeyboard().show(false);
		passwordField.getOnscreenKeyboard().show(false);

		active = false;
		stage.clear();
	}

	private void showGenericError() {
		setStatus(LocalizedStrings.genericErrorText);
	}

	/**
	 * Returns to the start screen and sets mode 0. The stage is rebuilt with all widgets, and only
	 * the three large buttons are visible: quick login at centerY-285, login at -505, register at
	 * -645.
	 */
	public void showMenu() {
		active = true;
		autoLogin = false;
		game.navigationPanel.hide();

		// Computed on each menu show, so the notice position follows the current localized text
		// measured at size 30.
		textWidth = TextRenderer.centerOffsets(SocialBettingGame.virtualWidth, 40, TextRenderer.measureWidth(LocalizedStrings.noticeText, 30), 20)[1];

		primaryButton.setRegion(findRegion("but_auth2"));
		primaryButton.setPositionY(centerY - 505);
		primaryButton.getBase().setText(LocalizedStrings.loginButtonText.toUpperCase());
		primaryButton.getBase().setTint(Color.WHITE);

		secondaryButton.setRegion(findRegion("but_auth1"));
		secondaryButton.setPositionY(centerY - 645);
		secondaryButton.getBase().setText(LocalizedStrings.registerTitle.toUpperCase());
		secondaryButton.getBase().setTint(Color.BLACK);

		tertiaryButton.setRegion(findRegion("but_auth3"));
		tertiaryButton.setPositionY(centerY - 285);
		tertiaryButton.getBase().setText(LocalizedStrings.quickLoginText.toUpperCase());
		tertiaryButton.getBase().setTint(Color.WHITE);

		// Clearing before adding keeps repeated showMenu calls from adding the same actors twice.
		stage.clear();
		stage.addActor(primaryButton);
		stage.addActor(secondaryButton);
		stage.addActor(tertiaryButton);
		stage.addActor(submitButton);
		stage.addActor(forgotButton);
		stage.addActor(backButton);
		stage.addActor(loginField);
		stage.addActor(passwordField);

		primaryButton.setVisible(true);
		secondaryButton.setVisible(true);
		tertiaryButton.setVisible(true);

		submitButton.setVisible(false);
		forgotButton.setVisible(false);
		backButton.setVisible(false);
		loginField.setVisible(false);
		passwordField.setVisible(false);

		mode = 0;

		loginField.getOnscreenKeyboard().show(false);
		passwordField.getOnscreenKeyboard().show(false);
	}

	/**
	 * Marks the message as an error so render draws it in soft red.
	 */
	private void setStatus(String s) {
		statusText = s;
		statusError = true;
	}

	/**
	 * Steps back one level. From login it goes to the menu. At steps 1 or 2 of registration or
	 * recovery it restarts that flow at step 0. From registration step 0 it goes to the menu, or
	 * to the intro when autoLogin is set and the session has credentials. From recovery step 0 it
	 * goes to the login form. In mode 0 it does nothing.
	 */
	public void onBack() {
		if (mode == 1) {
			showMenu();
		} else if (mode == 2) {
			if (step == 0) {
				if (autoLogin && game.session.getUserId() != 0 && !game.session.getAuthToken().equals("")) {
					game.restartIntro();
					hide();
				} else {
					showMenu();
				}
			} else if (step == 1 || step == 2) {
				showRegister();
			}
		} else if (mode == 3) {
			if (step == 0) showLogin();
			else if (step == 1 || step == 2) {
				showRecovery();
			}
		}
	}

	public void render(SpriteBatch batch, float dt) {
		// The menu draws the splash, the title text, and the quick-login button with its hint 10
		// px below it.
		if (mode == 0) {
			game.drawSplash(dt, 0f);
			TextRenderer.drawText("S O C I A L   B E T T I N G", 30, centerX, centerY + 236, 0f, Color.WHITE, Align.center, 1);

			tertiaryButton.draw(batch);
			TextRenderer.drawText(LocalizedStrings.quickLoginHint, 28, 0, tertiaryButton.getY() - 10, virtualWidth, Color.WHITE, Align.center, false);
		} else {
			// The board is drawn at 80% alpha, 800 tall from baseY; the color is reset so later
			// draws are opaque.
			batch.setColor(1, 1, 1, 0.8f);
			board.draw(batch, 0, baseY, virtualWidth, 800);
			batch.setColor(Color.WHITE);

			batch.draw(logo, centerX - 356, baseY + 520, 202, 173);
			// Two 400 px rules at baseY+720, one on each side of the title, leave a gap from
			// centerX-105 to centerX+105.
			batch.draw(game.textureGray, centerX - 505, baseY + 720, 400, 2);
			batch.draw(game.textureGray, centerX + 105, baseY + 720, 400, 2);

			TextRenderer.drawText(title, 28, 0, baseY + 733, virtualWidth, colorGray, Align.center, false);

			// At the code step the subtitle holding the email goes through drawCached; other
			// subtitles use drawText.
			if ((mode == 2 || mode == 3) && step == 1) {
				TextRenderer.drawCached(subtitle, 36, centerX - 125, baseY + 670, 480, 8, true);
			} else {
				TextRenderer.drawText(subtitle, 36, centerX - 125, baseY + 670, 480, Color.WHITE, 8, true);
			}
			// In login mode the status sits at baseY+230, between the password field (260) and the
			// primary button (50 to 150). In other modes it sits at baseY+360, just under the
			// single field at 390.
			TextRenderer.drawText(statusText, 36, 0, baseY + ((mode == 1) ? 230 : 360), virtualWidth, statusError ? colorSoftRed : Color.WHITE, Align.center, false);

			loginField.draw(batch, 1);
			// The password field is drawn only in the login form.
			if (mode == 1) {
				passwordField.draw(batch, 1);
			}
			// The notice and its warning icon appear only at the email step of registration or
			// recovery.
			if ((mode == 2 || mode == 3) && step == 0) {
				batch.draw(game.iconWarning, textWidth - 60, baseY + 228, 40, 36);
				TextRenderer.drawText(LocalizedStrings.noticeText, 30, textWidth, baseY + 258, Color.WHITE);
			}

			submitButton.drawButton(batch);
			forgotButton.drawButton(batch);
			backButton.drawButton(batch);

			game.navigationPanel.drawTopBar(batch);
		}
		// Primary and secondary buttons are drawn last in every mode; tertiary is drawn only in
		// the menu branch.
		primaryButton.draw(batch);
		secondaryButton.draw(batch);
	}
}
