/*
 * Loads the user-interface texts for one of eight languages from a JSON file in the packaged
 * assets into public static fields, which the rest of the program reads directly. A caller picks a
 * language by storing an index into currentLanguage, for example one returned by detectLanguage,
 * and then calls init. init reads currentLanguage when it runs, so the index must be set first.
 * init matches each public field of the class against the file's top-level keys by exact,
 * case-sensitive name. It writes a string or a string array depending on the JSON value, and
 * leaves fields the file does not name as they were.
 */
package com.cyralix.blackmakerx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Locale;

/**
 * Holds the texts as public static fields. Every String and array field here starts as null until
 * init() fills it from the shipped strings file, so a read before that yields null. All values are
 * shared process-wide, and creating an instance adds no state.
 */
public class LocalizedStrings {

    // Texts the pages read by name; init() fills them like the numbered groups below.
    public static String acceptingText, acceptLabel, accessRestricted, addToSlipText, adjustAction,
            adminsLabel, agentsTab, altEditTitle, amountLabel, avatarLaneTitle, avatarRequestText,
            avatarSubtitleText, avatarTab, avatarTitle, avatarTitleText, avatarUploadNote,
            awardAlertFormat, awardRequestText, awardsButtonText, awardsSubtitleText,
            awardsTitleText, backgroundTab, backText, balanceTitle, betDeclinedText, betErrorText,
            betHeaderPrefix, betLabel, betLiveLabel, betLoseLabel, betModeLabel, betModeNote,
            betModeTitle, betPlaceholder, betRangeFormat, betRangeNote, betRangeTitle, betsError,
            betsLabel, betSlipTitle, betUnavailableText, betWinLabel, boardFooter, boardSubtitle,
            boardTitle, bonusHeader, buyAction, championshipLabel, championshipsError, changeAction,
            changeButtonText, chatsLoadFailed, chatsLoading, chatsTitle, chatTitle,
            checkingCodeText, claimCaption, clubFoundText, clubIdLabel, clubJoinDeniedText,
            clubNameLabel, clubNameRejectedText, clubsErrorText, clubsTitle, codeDeniedText,
            codeSentFormat, comboBetLabel, confirmAmountFormat, confirmButtonText,
            confirmCodeButtonText, confirmMessage, contactsDescription, contactsNote, contactsTitle,
            controlsBottomLine, controlsFourthLine, controlsMiddleLine, controlsSecondLine,
            controlsTopLine, costLabel, countdownFormat, countLabel, createClubLoading,
            createClubMessage, creditStatus, customRangeOption, dailyBonusSubtitle, daysLeftFormat,
            debitStatus, declineLabel, decliningText, defaultSlotTitle, deleteClubMessage,
            detailMessage, doneLabel, editAction, editStateNotice, editTitle, emailHint, emailLabel,
            emptyCouponText, endedLabel, enterAmountText, eventLabel, eventsError, eventTimeLabel,
            exchangeButtonText, exchangeFromUnit, exchangeHint, exchangeTitle, exchangeToUnit,
            exitClubSubtitle, exitClubText, exitClubTitle, exitMessage, exitSubtitle,
            expectedPayoutLabel, extraOption, findButtonText, findClubDeniedText, findClubMessage,
            firstLinkLabel, firstMailTab, fonPurchaseNote, forgotPasswordText, formatLimits,
            frameLaneTitle, framePurchaseNote, frameRequestText, frameTitle, genericErrorText,
            giftTitle, giftTitleAlt, guestAccount, guestIdLabel, headerText, iconPurchaseNote,
            idLabel, infoHeader, infoLabel, infoMessage, infoNote, infoTitle, inputPlaceholder,
            introHint, introTitle, invalidClubIdText, invalidClubNameText, invalidEmailText,
            invalidMessage, invalidNameError, invalidPlayerNameText, inviteText, inviteTitle,
            inviteWarning, itemsTitle, itemTitle, joinButtonText, joinClubMessage, labelAgent,
            labelAmount, labelApply, labelBack, labelBet, labelBets, labelClaim, labelClub,
            labelDate, labelFooter, labelFrom, labelId, labelLeftColumn, labelLimit, labelMembers,
            labelMiddleColumn, labelPrizes, labelRightColumn, labelS3, labelScore, labelSessionName,
            labelTime, labelUser, labelWatchAd, labelYourPlace, labelYourScore, languageLabel,
            lastWeekOption, levelCostFormat, levelLabel, levelNameFormat, levelsFooter, levelsTitle,
            levelTitle, lineTab, liveAccessRestricted, loadErrorText, loadFailed, loading,
            loadingBets, loadingChampionships, loadingEvents, loadingMembers, loadingText,
            loadingTitle, loadingTransactions, lockedHint, lockedMessage, lockedRequirementFormat,
            lockedTitle, loggingInText, loginButtonText, loginLabel, loginSubtitle, loginTitle,
            mailErrorText, mailHint, mailLoadingText, mailTitle, mainCaption, mainCounterLabel,
            mainHint, mainSubtitle, matchCenter, matchInfo, matchInfoText, maxBetLabel,
            maxBetsMessage, maxBetText, maxOddsMessage, maxOddsText, membersError, membersLabel,
            membersTab, menuBets, menuClub, menuExit, menuLine, menuLive, menuMail, menuRules,
            menuSettings, menuShop, messageHint, messagesLoadFailed, messagesLoading, minBetLabel,
            minBetText, mixedSportsLabel, multiBetLabel, multiBetTitle, nameButtonText,
            nameSubtitleText, nameTakenError, newPasswordSubtitle, noBets, noBetsText,
            noChampionships, noChats, noClubsText, noEvents, noMailText, noMemberCreditStatus,
            noMemberName, noMembers, noMessages, noPlayersMessage, noRewardsHint, noRewardsText,
            notEnoughBalance, nothingLoaded, nothingSelected, noticeMessage, noticeSubtitle,
            noticeText, notifyTextOne, notifyTextOther, noTransactions, oddsFormatLabel, oddsLabel,
            openAction, outcomeMessage, outcomeNotice, outcomeTitle, ownerLabel, participantsLabel,
            passwordHint, payoutLabel, pendingLabel, phoneHint, pickImageText, placeBetAction,
            placeBetText, placeLabel, placeSuffix, placingBet, placingBetText,
            playerNameRejectedText, playersLoadError, possibleWinText, privateMode, privateOption,
            prizesSubtitle, processingLabel, profileDescription, profileLabel, profileSubtitle,
            profileTitle, profitLabel, promotionDescription, promotionTitle, publicMode,
            publicOption, purchaseAction, purchaseWaitText, quickLoginHint, quickLoginText,
            rangeButtonLabel, rangeSubtitle, rangeTitle, rateButtonText, rateSubtitleText,
            rateTitleText, recoveryButtonText, recoveryEmailDeniedText, recoverySubtitle,
            recoveryTitle, registerButtonText, registerEmailButtonText, registerEmailDeniedText,
            registeringText, registerPasswordSubtitle, registerSubtitle, registerTitle,
            removeMailsText, renamePlayerMessage, renewAction, repeatBetAction, repeatBetHint,
            repeatingBet, requestDenied, requestFailed, requestFailedText, requestLoading,
            requestsTab, resultMessage, resultTitle, rewardFooter, rewardLabel, rewardMessage,
            rewardsHint, rewardsTitle, roundSubtitle, roundSubtitleType2, roundSubtitleType3,
            roundSubtitleType4, rulesSubtitle, rulesTitle, savePasswordButtonText,
            savingPasswordText, searchHint, secondLinkLabel, secondMailTab, selectionText,
            sendClubTextMessage, sendingEmailText, sendingRequest, settingsDescription,
            settingsFooter, settingsTitle, shareAction, shareBetLabel, shareBonusText,
            shareDescription, shareFooterText, shareInviteText, shareMessage, shareProfileBottom,
            shareProfileTop, shareTitle, shareTourneyFooterText, shopMessage, shopTitle,
            shortPasswordText, signOutClubMessage, singleBetLabel, singleBetTitle, slotLabel,
            socialBarTitle, socialButtonText, stakeReturnLabel, startsIn, startTimeLabel,
            stateFiveNote, stateSixNote, statsSubtitle, statsTitle, subAgentsTab, subtitleControls,
            tabBets, tabClubs, tabControl, tabCreate, tabDelete, tabGive, tabHistory, tabJoin,
            tabLine, tabLive, tabMedia, tabRating, tabSocial, tabTake, takeDailyMessage,
            telegramLabel, textControls, textd, textLimitFailed, textLimitOk, textNoAgent,
            textOptions, textOptionsHint, textScoreHint, textSettingsChoices, textSummary,
            textSummaryLimits, ticketIdLabel, timeLeftFormat, titleControls, titleDetails,
            titleHandicap, titleOptions, titleScore, titleSettings, titleSummary, todayTitle,
            tooManyBetsText, totalLabel, tourneyAwardText, tourneyJoinText, tourneySubtitle,
            tourneyTitle, transactionsError, twoButtonHint, twoButtonMessage, unavailableAction,
            unavailableDescription, unavailableTitle, unitPlural, unitSingular, upgradeLoading,
            uploadAction, uploadButtonText, userIdLabel, usernameHint, viberLabel, watchAdText,
            whatsappLabel, wheelMessage, wheelSubtitle, wheelTimerLabel, wheelTitle, winSubtitle,
            wrongCodeText, wrongCredentialsText, yesterdayOption, yesterdayTitle;
    /**
     * These are filled from JSON arrays through asStringArray, so each key here must hold an array
     * in the file. init writes an array only when the JSON value is one, and a plain string under
     * one of these keys reaches Field.set as a String for a String[] field. That throws an
     * IllegalArgumentException, which init does not catch.
     */
    public static String[] awardGroupNames, awardLevelNames, awardNames, betTabTitles,
            clubTabTitles, infoTexts, infoTitles, optionDetails, optionTitles, shareCardTitles,
            shareMessages, shareSubjects, tabTitles, weekdayNames;

    /**
     * Twenty-six strings, one per letter with suffix 0. init compares names with equals, so each
     * file key must copy the spelling exactly. labelW0 is read only from a key written labelW0; a
     * key labelw0 would match nothing and leave the field unset.
     */
    public static String labela0;
    public static String labelb0;
    public static String labelc0;
    public static String labeld0;
    public static String labele0;
    public static String labelf0;
    public static String labelg0;
    public static String labelh0;
    public static String labeli0;
    public static String labelj0;
    public static String labelk0;
    public static String labell0;
    public static String labelm0;
    public static String labeln0;
    public static String labelo0;
    public static String labelp0;
    public static String labelq0;
    public static String labelr0;
    public static String labels0;
    public static String labelt0;
    public static String labelu0;
    public static String labelv0;
    public static String labelW0;
    public static String labelx0;
    public static String labely0;
    public static String labelz0;

    /**
     * These follow the same suffix-1 pattern. labelK1, labelL1 and labelZ1 carry capitals, and
     * their keys in the file need the same capitals, or the fields keep their previous value,
     * which is null before the first match.
     */
    public static String labela1;
    public static String labelb1;
    public static String labelc1;
    public static String labeld1;
    public static String labele1;
    public static String labelf1;
    public static String labelg1;
    public static String labelh1;
    public static String labeli1;
    public static String labelj1;
    public static String labelK1;
    public static String labelL1;
    public static String labelm1;
    public static String labeln1;
    public static String labelo1;
    public static String labelp1;
    public static String labelq1;
    public static String labelr1;
    public static String labels1;
    public static String labelt1;
    public static String labelu1;
    public static String labelv1;
    public static String labelw1;
    public static String labelx1;
    public static String labely1;
    public static String labelZ1;

    /**
     * All 26 suffix-2 names are lowercase, so a JSON key for one of them with any capital letter
     * fails the equals test in init.
     */
    public static String labela2;
    public static String labelb2;
    public static String labelc2;
    public static String labeld2;
    public static String labele2;
    public static String labelf2;
    public static String labelg2;
    public static String labelh2;
    public static String labeli2;
    public static String labelj2;
    public static String labelk2;
    public static String labell2;
    public static String labelm2;
    public static String labeln2;
    public static String labelo2;
    public static String labelp2;
    public static String labelq2;
    public static String labelr2;
    public static String labels2;
    public static String labelt2;
    public static String labelu2;
    public static String labelv2;
    public static String labelw2;
    public static String labelx2;
    public static String labely2;
    public static String labelz2;

    /**
     * labels3 in this group and labelS3 in the long list above are two separate fields, filled
     * from two separate keys. A file that has only one of those keys leaves the other field
     * untouched.
     */
    public static String labela3;
    public static String labelb3;
    public static String labelc3;
    public static String labeld3;
    public static String labele3;
    public static String labelf3;
    public static String labelg3;
    public static String labelh3;
    public static String labeli3;
    public static String labelj3;
    public static String labelk3;
    public static String labell3;
    public static String labelm3;
    public static String labeln3;
    public static String labelo3;
    public static String labelp3;
    public static String labelq3;
    public static String labelr3;
    public static String labels3;
    public static String labelt3;
    public static String labelu3;
    public static String labelv3;
    public static String labelw3;
    public static String labelx3;
    public static String labely3;
    public static String labelz3;

    /**
     * For every field, init scans the parsed top-level entries from the first. The work therefore
     * grows with the number of fields times the number of keys, and with hundreds of fields each
     * init walks the key list hundreds of times.
     */
    public static String labela4;
    public static String labelb4;
    public static String labelc4;
    public static String labeld4;
    public static String labele4;
    public static String labelf4;
    public static String labelg4;
    public static String labelh4;
    public static String labeli4;
    public static String labelj4;
    public static String labelk4;
    public static String labell4;
    public static String labelm4;
    public static String labeln4;
    public static String labelo4;
    public static String labelp4;
    public static String labelq4;
    public static String labelr4;
    public static String labels4;
    public static String labelt4;
    public static String labelu4;
    public static String labelv4;
    public static String labelw4;
    public static String labelx4;
    public static String labely4;
    public static String labelz4;

    /**
     * If the file lists the same key twice, init stops at the first entry, so only the earlier
     * value ever reaches the field.
     */
    public static String labela5;
    public static String labelb5;
    public static String labelc5;
    public static String labeld5;
    public static String labele5;
    public static String labelf5;
    public static String labelg5;
    public static String labelh5;
    public static String labeli5;
    public static String labelj5;
    public static String labelk5;
    public static String labell5;
    public static String labelm5;
    public static String labeln5;
    public static String labelo5;
    public static String labelp5;
    public static String labelq5;
    public static String labelr5;
    public static String labels5;
    public static String labelt5;
    public static String labelu5;
    public static String labelv5;
    public static String labelw5;
    public static String labelx5;
    public static String labely5;
    public static String labelz5;

    /**
     * These fields are written through reflection with a null target, which works only because
     * every field is static. An instance field added to this class would make Field.set throw when
     * its key appears in the file.
     */
    public static String labela6;
    public static String labelb6;
    public static String labelc6;
    public static String labeld6;
    public static String labele6;
    public static String labelf6;
    public static String labelg6;
    public static String labelh6;
    public static String labeli6;
    public static String labelj6;
    public static String labelk6;
    public static String labell6;
    public static String labelm6;
    public static String labeln6;
    public static String labelo6;
    public static String labelp6;
    public static String labelq6;
    public static String labelr6;
    public static String labels6;
    public static String labelt6;
    public static String labelu6;
    public static String labelv6;
    public static String labelw6;
    public static String labelx6;
    public static String labely6;
    public static String labelz6;

    /**
     * After init, a field in this or any group is still null only if no file loaded so far has
     * named it, since init never clears a field.
     */
    public static String labela7;
    public static String labelb7;
    public static String labelc7;
    public static String labeld7;
    public static String labele7;
    public static String labelf7;
    public static String labelg7;
    public static String labelh7;
    public static String labeli7;
    public static String labelj7;
    public static String labelk7;
    public static String labell7;
    public static String labelm7;
    public static String labeln7;
    public static String labelo7;
    public static String labelp7;
    public static String labelq7;
    public static String labelr7;
    public static String labels7;
    public static String labelt7;
    public static String labelu7;
    public static String labelv7;
    public static String labelw7;
    public static String labelx7;
    public static String labely7;
    public static String labelz7;

    /**
     * Twenty-three fields from labeld to labelz with no numeric suffix. labelJ is the one
     * capitalised name and is filled only from a key spelled labelJ.
     */
    public static String labeld;
    public static String labele;
    public static String labelf;
    public static String labelg;
    public static String labelh;
    public static String labeli;
    public static String labelJ;
    public static String labelk;
    public static String labell;
    public static String labelm;
    public static String labeln;
    public static String labelo;
    public static String labelp;
    public static String labelq;
    public static String labelr;
    public static String labels;
    public static String labelt;
    public static String labelu;
    public static String labelv;
    public static String labelw;
    public static String labelx;
    public static String labely;
    public static String labelz;

    /**
     * These text fields are lettered A to Z in capitals. textD here and textd in the long list are
     * distinct fields with distinct keys, because init's name test is case-sensitive.
     */
    public static String textA;
    public static String textB;
    public static String textC;
    public static String textD;
    public static String textE;
    public static String textF;
    public static String textG;
    public static String textH;
    public static String textI;
    public static String textJ;
    public static String textK;
    public static String textL;
    public static String textM;
    public static String textN;
    public static String textO;
    public static String textP;
    public static String textQ;
    public static String textR;
    public static String textS;
    public static String textT;
    public static String textU;
    public static String textV;
    public static String textW;
    public static String textX;
    public static String textY;
    public static String textZ;

    /**
     * A value is replaced only when the newly loaded file contains its key. Switching language
     * with a file that omits one of these keys therefore keeps the old language's text in that
     * field.
     */
    public static String textA0;
    public static String textB0;
    public static String textC0;
    public static String textD0;
    public static String textE0;
    public static String textF0;
    public static String textG0;
    public static String textH0;
    public static String textI0;
    public static String textJ0;
    public static String textK0;
    public static String textL0;
    public static String textM0;
    public static String textN0;
    public static String textO0;
    public static String textP0;
    public static String textQ0;
    public static String textR0;
    public static String textS0;
    public static String textT0;
    public static String textU0;
    public static String textV0;
    public static String textW0;
    public static String textX0;
    public static String textY0;
    public static String textZ0;

    /**
     * A key that is in the file but matches no field is never visited, because init drives its
     * loop from the fields rather than from the keys.
     */
    public static String textA1;
    public static String textB1;
    public static String textC1;
    public static String textD1;
    public static String textE1;
    public static String textF1;
    public static String textG1;
    public static String textH1;
    public static String textI1;
    public static String textJ1;
    public static String textK1;
    public static String textL1;
    public static String textM1;
    public static String textN1;
    public static String textO1;
    public static String textP1;
    public static String textQ1;
    public static String textR1;
    public static String textS1;
    public static String textT1;
    public static String textU1;
    public static String textV1;
    public static String textW1;
    public static String textX1;
    public static String textY1;
    public static String textZ1;

    /**
     * The only link between a field and its JSON key is the exact field name returned by
     * getFields. Renaming any field here disconnects it from its key without any error.
     */
    public static String textA2;
    public static String textB2;
    public static String textC2;
    public static String textD2;
    public static String textE2;
    public static String textF2;
    public static String textG2;
    public static String textH2;
    public static String textI2;
    public static String textJ2;
    public static String textK2;
    public static String textL2;
    public static String textM2;
    public static String textN2;
    public static String textO2;
    public static String textP2;
    public static String textQ2;
    public static String textR2;
    public static String textS2;
    public static String textT2;
    public static String textU2;
    public static String textV2;
    public static String textW2;
    public static String textX2;
    public static String textY2;
    public static String textZ2;

    /**
     * Fields are matched and written one at a time. An exception on a later field leaves the
     * fields handled earlier in the same pass already holding the new language.
     */
    public static String textA3;
    public static String textB3;
    public static String textC3;
    public static String textD3;
    public static String textE3;
    public static String textF3;
    public static String textG3;
    public static String textH3;
    public static String textI3;
    public static String textJ3;
    public static String textK3;
    public static String textL3;
    public static String textM3;
    public static String textN3;
    public static String textO3;
    public static String textP3;
    public static String textQ3;
    public static String textR3;
    public static String textS3;
    public static String textT3;
    public static String textU3;
    public static String textV3;
    public static String textW3;
    public static String textX3;
    public static String textY3;
    public static String textZ3;

    /**
     * getFields returns public fields only, so making a field here private or package-private
     * would stop init from loading it.
     */
    public static String textA4;
    public static String textB4;
    public static String textC4;
    public static String textD4;
    public static String textE4;
    public static String textF4;
    public static String textG4;
    public static String textH4;
    public static String textI4;
    public static String textJ4;
    public static String textK4;
    public static String textL4;
    public static String textM4;
    public static String textN4;
    public static String textO4;
    public static String textP4;
    public static String textQ4;
    public static String textR4;
    public static String textS4;
    public static String textT4;
    public static String textU4;
    public static String textV4;
    public static String textW4;
    public static String textX4;
    public static String textY4;
    public static String textZ4;

    /**
     * textc5 is lowercase where its neighbours are capitalised, and init fills it only from a key
     * spelled textc5.
     */
    public static String textA5;
    public static String textB5;
    public static String textc5;
    public static String textD5;
    public static String textE5;
    public static String textF5;
    public static String textG5;
    public static String textH5;
    public static String textI5;
    public static String textJ5;
    public static String textK5;
    public static String textL5;
    public static String textM5;
    public static String textN5;
    public static String textO5;
    public static String textP5;
    public static String textQ5;
    public static String textR5;
    public static String textS5;
    public static String textT5;
    public static String textU5;
    public static String textV5;
    public static String textW5;
    public static String textX5;
    public static String textY5;
    public static String textZ5;

    /**
     * The fields hold plain references. Code that stored one of these values earlier keeps the old
     * text after a later init; only fresh reads of the field see the new language.
     */
    public static String textA6;
    public static String textB6;
    public static String textC6;
    public static String textD6;
    public static String textE6;
    public static String textF6;
    public static String textG6;
    public static String textH6;
    public static String textI6;
    public static String textJ6;
    public static String textK6;
    public static String textL6;
    public static String textM6;
    public static String textN6;
    public static String textO6;
    public static String textP6;
    public static String textQ6;
    public static String textR6;
    public static String textS6;
    public static String textT6;
    public static String textU6;
    public static String textV6;
    public static String textW6;
    public static String textX6;
    public static String textY6;
    public static String textZ6;

    /**
     * The suffix-7 text group stops at C. Like the others, each of these fields is filled only
     * when the file names it.
     */
    public static String textA7;
    public static String textB7;
    public static String textC7;

    /**
     * Fourteen array fields. Their lengths come from the file, not from the code, so a reader that
     * indexes into one must not assume the same size in every language.
     */
    public static String[] textDList;
    public static String[] textEList;
    public static String[] textFList;
    public static String[] textGList;
    public static String[] textHList;
    public static String[] textIList;
    public static String[] textJList;
    public static String[] textKList;
    public static String[] textLList;
    public static String[] textMList;
    public static String[] textNList;
    public static String[] textOList;
    public static String[] textPList;
    public static String[] textQList;

    /**
     * -1 marks that no language has been chosen, and init treats it, like any index outside
     * languageCodes, as English. Being public, this field is also scanned by init, so a file key
     * named currentLanguage would hand Field.set a String for an int and throw
     * IllegalArgumentException.
     */
    public static int currentLanguage = -1;

    // Display names of the supported languages and their matching language codes, index for index.
    public static final String[] languageNames = {"Русский", "English", "Deutsche", "Français", "Española", "Italiana", "Português", "Türk"};
    /**
     * Each lowercase code both names the asset file strings/<code>.json and is compared in
     * detectLanguage with the language code Locale reports. Adding a language therefore means
     * adding its name, its code and its file together.
     */
    public static final String[] languageCodes = {"ru", "en", "de", "fr", "es", "it", "pt", "tr"};

    /**
     * Fills every field that strings/<code>.json in the assets names, for currentLanguage. A code
     * with no file of its own, or no language yet, reads the English file.
     */
    public static void init() {
        // For example, currentLanguage 2 gives de and the path strings/de.json. Values of -1 or 8
        // fall outside 0..7 and give en.
        String code = currentLanguage >= 0 && currentLanguage < languageCodes.length ? languageCodes[currentLanguage] : "en";
        // Gdx.files.internal resolves against the packaged assets, so these files are read-only
        // and must ship with the application.
        FileHandle file = Gdx.files.internal("strings/" + code + ".json");
        // Only the chosen file's existence is checked, and the English file is assumed to be
        // present. If neither file exists, parsing throws before any field changes.
        if (!file.exists()) file = Gdx.files.internal("strings/en.json");
        // The whole file is parsed before any field is touched. A malformed file therefore throws
        // here and leaves every field as it was.
        JsonValue texts = new JsonReader().parse(file);
        try {
            // getFields lists every public field, including currentLanguage and the two final
            // arrays, and each one is looked up by name among the top-level entries. The file's
            // top level must be an object: entries without a name would make the name test below
            // throw.
            for (Field field : LocalizedStrings.class.getFields()) {
                // JsonValue.get ignores case, and labelS3 and labels3 are two strings.
                JsonValue text = texts.child;
                while (text != null && !text.name.equals(field.getName())) text = text.next;
                // A JSON array goes in through asStringArray, and anything else through asString.
                // For example, a betTabTitles key holding an array fills that array field, while
                // an acceptLabel key holding an array makes Field.set throw
                // IllegalArgumentException.
                if (text != null) field.set(null, text.isArray() ? text.asStringArray() : text.asString());
            }
        } catch (IllegalAccessException e) {
            // IllegalAccessException comes from a key that names languageNames or languageCodes,
            // because Field.set refuses to write a static final field. It is rethrown unchecked,
            // which ends the pass with the fields before it already updated.
            throw new GdxRuntimeException(e);
        }
    }

    // The index in languageCodes of the device's language; English (1) when it is none of them.
    public static int detectLanguage() {
        // For example, a default locale whose language is de is found at index 2, while one whose
        // language is zh is absent and gives -1. This method only returns the index; the caller
        // must store it in currentLanguage and call init.
        int index = Arrays.asList(languageCodes).indexOf(Locale.getDefault().getLanguage());
        // The fallback 1 is the position of en in languageCodes, so reordering that array requires
        // changing this constant as well.
        return index == -1 ? 1 : index;
    }

}
