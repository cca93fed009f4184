package earn.ads.earningads.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {
    private final database db = new database(RuntimeEnvironment.getApplication());

    private void save(int id, String type, String status) {
        db.insert("Video " + id, String.valueOf(id), "02:00", "5", "0.50", "thumb", "url", "About " + id, "key" + id,
                status, "0", "Unlike", "0", type);
    }

    @Test
    public void videoListsFilterByTypeAndStatusNewestFirst() {
        save(3, "Paid", "");
        save(7, "Paid", "seen");
        save(5, "Free", "seen");
        save(9, "Free", "");
        save(11, "Paid", "");
        assertEquals(List.of("11", "9", "7", "5", "3"), db.getId());
        assertEquals(List.of("11", "3"), db.getpaidId());
        assertEquals(List.of("9", "5"), db.getfreeId());
        assertEquals(List.of("7", "5"), db.getseenId());
        assertEquals(List.of("Video 7", "Video 5"), db.getseenTitle());
        assertEquals(List.of("key7", "key5"), db.getseenKey());
        assertEquals("seen", db.getStatus(7));
        assertEquals("", db.getStatus(3));
        assertEquals(List.of("11", "7"), db.getNewpaidId(3));
        assertEquals(List.of("5"), db.getNewfreeId(9));
        assertEquals(List.of("11", "9", "5", "3"), db.getNewId(7));
    }

    @Test
    public void savingAVideoAgainReplacesItsRowAndALikeUpdatesIt() {
        save(3, "Paid", "");
        save(3, "Paid", "seen");
        assertEquals(List.of("3"), db.getId());
        assertEquals(List.of(), db.getpaidId());
        assertEquals(List.of("3"), db.getseenId());
        db.update(3, 5, "Like");
        assertEquals("5", db.getcurrLike(3));
        assertEquals("Like", db.getcurrLikestatus(3));
        assertEquals("key3", db.getyoutubekey(3));
    }

    @Test
    public void citiesAreListedByTheirState() {
        assertFalse(db.checkForCity());
        db.state_insert("1", "Goa");
        db.state_insert("2", "Kerala");
        db.state_insert("1", "Goa");
        db.city_insert("5", "Panaji", "1");
        db.city_insert("6", "Kochi", "2");
        db.city_insert("7", "Margao", "1");
        assertTrue(db.checkForCity());
        assertEquals(List.of("Goa", "Kerala"), db.getState_name());
        assertEquals(List.of("1", "2"), db.getstate_id());
        assertEquals(List.of("Panaji", "Margao"), db.getcity_name("1"));
        assertEquals(List.of("5", "7"), db.getcity_id("1"));
    }
}
