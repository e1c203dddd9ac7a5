package alib.wordcommon.setting;

/**
 * The settings screen's helper bean (SettingActivity_ injects it); the screen calls none of its
 * members yet.
 */
public class SettingHelper {
}
