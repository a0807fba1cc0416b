package ch.fenrino.feature.progress;

public final class R {
  private R() {}

  public static final class string {
    public static int analytics_empty = 2131492864;

    public static int analytics_facet_article = 2131492865;

    public static int analytics_facet_listening = 2131492866;

    public static int analytics_facet_recall = 2131492867;

    public static int analytics_facet_recognition = 2131492868;

    public static int analytics_facet_spelling = 2131492869;

    public static int analytics_listening = 2131492870;

    public static int analytics_listening_first = 2131492871;

    public static int analytics_listening_replay = 2131492872;

    public static int analytics_readiness = 2131492873;

    public static int analytics_readiness_note = 2131492874;

    public static int analytics_skills = 2131492875;

    public static int analytics_speaking = 2131492876;

    public static int analytics_speaking_minutes = 2131492877;

    public static int analytics_title = 2131492878;

    public static int analytics_topics = 2131492879;

    public static int analytics_week_total = 2131492880;

    public static int analytics_weekly_time = 2131492881;

    public static int error_cat_article = 2131492896;

    public static int error_cat_case = 2131492897;

    public static int error_cat_conjugation = 2131492898;

    public static int error_cat_date_time = 2131492899;

    public static int error_cat_exam_strategy = 2131492900;

    public static int error_cat_false_friend = 2131492901;

    public static int error_cat_gender = 2131492902;

    public static int error_cat_incomplete = 2131492903;

    public static int error_cat_listening = 2131492904;

    public static int error_cat_number = 2131492905;

    public static int error_cat_plural = 2131492906;

    public static int error_cat_preposition = 2131492907;

    public static int error_cat_pronunciation = 2131492908;

    public static int error_cat_spelling = 2131492909;

    public static int error_cat_word_order = 2131492910;

    public static int error_notebook_drill = 2131492911;

    public static int error_notebook_empty = 2131492912;

    public static int error_notebook_your_answer = 2131493179;

    public static int error_notebook_correction = 2131493180;

    public static int progress_accuracy = 2131493069;

    public static int progress_drill_words = 2131493070;

    public static int progress_open_analytics = 2131493071;

    public static int progress_sessions_today = 2131493072;

    public static int progress_sessions_total = 2131493073;

    public static int progress_skills_title = 2131493074;

    public static int progress_streak = 2131493075;

    public static int progress_words_learned = 2131493076;

    public static int skill_articles = 2131493110;

    public static int skill_grammar = 2131493111;

    public static int skill_listening = 2131493112;

    public static int skill_reading = 2131493113;

    public static int skill_speaking = 2131493114;

    public static int skill_spelling = 2131493115;

    public static int skill_vocabulary = 2131493116;

    public static int skill_writing = 2131493117;

    public static int topic_authorities = 2131493162;

    public static int topic_basics = 2131493163;

    public static int topic_family = 2131493164;

    public static int topic_food = 2131493165;

    public static int topic_health = 2131493166;

    public static int topic_housing = 2131493167;

    public static int topic_shopping = 2131493168;

    public static int topic_time = 2131493169;

    public static int topic_transport = 2131493170;

    public static int topic_work = 2131493171;

    public static int trouble_drill_progress = 2131493172;

    public static int trouble_empty = 2131493173;

    public static int trouble_errors_count = 2131493174;

    public static int trouble_subtitle = 2131493175;

    public static int trouble_title = 2131493176;

    public static int trouble_train_all = 2131493177;

    public static int trouble_train_one = 2131493178;

    private string() {}
  }
}
