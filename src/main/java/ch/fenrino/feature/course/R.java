package ch.fenrino.feature.course;

public final class R {
  private R() {
  }

  public static final class string {
    public static int gate_items_below = 2131492932;

    public static int gate_previous_locked = 2131492933;

    public static int gate_skill_below = 2131492934;

    public static int skill_articles = 2131493110;

    public static int skill_grammar = 2131493111;

    public static int skill_listening = 2131493112;

    public static int skill_reading = 2131493113;

    public static int skill_speaking = 2131493114;

    public static int skill_spelling = 2131493115;

    public static int skill_vocabulary = 2131493116;

    public static int skill_writing = 2131493117;

    public static int stage_a1_0 = 2131493135;

    public static int stage_a1_1 = 2131493136;

    public static int stage_a1_2 = 2131493137;

    public static int stage_a1_3 = 2131493138;

    public static int stage_future = 2131493139;

    private string() {
    }
  }
}
