package com.elviza.xwkt.Course;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.elviza.xwkt.AppTestCase;
import com.elviza.xwkt.MediaPlayer.VoiceMediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class CourseDetailTest extends AppTestCase {

    private String uid;

    @Before
    public void freshPlayer() throws Exception {
        ReflectionHelpers.setStaticField(VoiceMediaPlayer.class, "instance", null);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://app.example:8180/media/c1.wav"),
                new ShadowMediaPlayer.MediaInfo(300000, 0));
        uid = signedIn("cd1", true);
        start();
    }

    @Test
    public void debugPlay() throws Exception {
        pick("listview", 4);
        assertTrue(String.valueOf(screen()), screen() instanceof CourseDetailFragment);
        tap("iv_course_detail_play");
        VoiceMediaPlayer p = VoiceMediaPlayer.getInstance();
        System.out.println("playing " + p.mediaPlayer.isPlaying() + " course " + p.courseId + " pos " + p.mediaPlayer.getCurrentPosition());
        for (int i = 0; i < 4; i++) { Thread.sleep(1000); settle(1000); }
        System.out.println("playing " + p.mediaPlayer.isPlaying() + " pos " + p.mediaPlayer.getCurrentPosition() + " start " + text("tv_star_time"));
    }
}
