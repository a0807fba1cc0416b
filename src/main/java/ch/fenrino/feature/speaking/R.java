package ch.fenrino.feature.speaking;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int practice_speaking_subtitle = 2131493036;

    public static int practice_speaking_title = 2131493037;

    public static int speaking_approximate_note = 2131493118;

    public static int speaking_finish = 2131493119;

    public static int speaking_history_row = 2131493120;

    public static int speaking_history_title = 2131493121;

    public static int speaking_mic_cancel = 2131493122;

    public static int speaking_mic_ok = 2131493123;

    public static int speaking_mic_rationale = 2131493124;

    public static int speaking_mic_title = 2131493125;

    public static int speaking_model_title = 2131493126;

    public static int speaking_play_mine = 2131493127;

    public static int speaking_play_model = 2131493128;

    public static int speaking_record = 2131493129;

    public static int speaking_retry = 2131493130;

    public static int speaking_saved = 2131493131;

    public static int speaking_selfcheck_title = 2131493132;

    public static int speaking_stop = 2131493133;

    public static int speaking_submit = 2131493134;

    public static int speaking_delete = 2131493181;
  }
}
