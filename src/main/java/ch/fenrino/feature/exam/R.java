package ch.fenrino.feature.exam;

public final class R {
  private R() {
  }

  public static final class string {
    public static int exam_done = 2131492913;

    public static int exam_obstacles = 2131492914;

    public static int exam_progress_line = 2131492915;

    public static int exam_replays_left = 2131492916;

    public static int exam_results_title = 2131492917;

    public static int exam_rules = 2131492918;

    public static int exam_section_line = 2131492919;

    public static int exam_section_score = 2131492920;

    public static int exam_start = 2131492921;

    public static int exam_unavailable = 2131492922;

    public static int practice_exam_subtitle = 2131493030;

    public static int practice_exam_title = 2131493031;

    private string() {
    }
  }
}
