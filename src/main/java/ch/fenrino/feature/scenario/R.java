package ch.fenrino.feature.scenario;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static int practice_exam_subtitle = 2131493030;

    public static int practice_exam_title = 2131493031;

    public static int practice_scenario_subtitle = 2131493032;

    public static int practice_scenarios_title = 2131493033;

    public static int practice_speaking_card_subtitle = 2131493034;

    public static int practice_speaking_section = 2131493035;

    public static int practice_trouble_subtitle = 2131493038;

    public static int practice_trouble_title = 2131493039;

    public static int scenario_done_all = 2131493082;

    public static int scenario_done_partial = 2131493083;

    public static int scenario_finish = 2131493084;

    public static int scenario_goals_title = 2131493085;

    public static int scenario_hint_prefix = 2131493086;

    public static int scenario_level_hints = 2131493087;

    public static int scenario_level_phrases = 2131493088;

    public static int scenario_level_title = 2131493089;

    public static int scenario_partner_intro = 2131493090;

    public static int scenario_retry_hint = 2131493091;

    public static int scenario_show_translation = 2131493092;

    public static int scenario_start = 2131493093;
  }
}
