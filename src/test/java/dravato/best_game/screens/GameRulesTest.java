/*
 * Checks the rules of play inside a running GameScreen: the level plan for levels 2 to 20, speed
 * reset on a new game, TimedAction timing, the torpedo swarm hitting rocks, and how a bomb draws.
 * Each test reaches play through Play.play, then sets fields of the game world or level info
 * directly and runs phone frames so the screen applies them. The phone is closed after each test.
 */
package dravato.best_game.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dravato.best_game.GlobalStuff;
import dravato.best_game.game_items.Bomb;
import dravato.best_game.game_items.DrawableGameItem;
import dravato.best_game.game_items.Rock;
import dravato.best_game.game_items.Spaceship;
import phone.Phone;

/** The rules of play that the game screen's parts follow. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {
    Phone phone;
    GameScreen game;

    @Before
    public void play() {
        phone = new Phone();
        game = Play.play(phone);
    }

    /**
     * Closing the phone after each test releases the emulated app before the next one builds its
     * own.
     */
    @After
    public void close() {
        phone.close();
    }

    /** The last rock of the level is gone: the next frame starts the next level. */
    void next_level() {
        // Clearing both the pending flag and the active rocks is what makes the screen see the
        // level as over on the next frame.
        game.level_info.more_rocks = false;
        game.game_world.active_rocks.clear();
        phone.frame();
    }

    /**
     * Tallies rock types over only the first level_rocks_count entries of the planned list, so any
     * entries past the level's count are not counted.
     */
    Map<Integer, Integer> planned_rock_types() {
        Map<Integer, Integer> types = new HashMap<>();
        for (int i = 0; i < game.level_info.level_rocks_count; i++)
            types.merge(game.level_info.current_level_content.next_rock_info_list.get(i).type, 1, Integer::sum);
        return types;
    }

    @Test
    public void the_level_plan_grows_the_rocks_places_the_barriers_and_opens_the_alien_window() {
        // Barrier levels with their rock counts; on every other level from 4 to 20 the count is 30
        // + (level − 1) × 10, for example 90 on level 7.
        Map<Integer, Integer> barrier_rocks = Map.of(5, 20, 9, 22, 12, 23, 16, 20, 20, 30);
        next_level();
        assertEquals(2, game.level_info.level_num);
        assertEquals(1.75f, Spaceship.speed, 1e-6);
        // Level 2 plans 40 rocks, 27 regular and 13 big; level 3 plans 50, 32 regular, 16 big and
        // 2 unbreakable.
        assertEquals(40, game.level_info.level_rocks_count);
        assertEquals(Map.of(Rock.REGULAR_ROCK, 27, Rock.BIG_ROCK, 13), planned_rock_types());
        next_level();
        assertEquals(Map.of(Rock.REGULAR_ROCK, 32, Rock.BIG_ROCK, 16, Rock.UNBREAKABLE_ROCK, 2), planned_rock_types());
        // Each pass forces one level change, so level_num must equal the loop counter for the plan
        // checks to line up.
        for (int level = 4; level <= 20; level++) {
            next_level();
            assertEquals(level, game.level_info.level_num);
            assertEquals(barrier_rocks.containsKey(level), game.level_info.barrier_level);
            if (barrier_rocks.containsKey(level))
                assertEquals((int) barrier_rocks.get(level), game.level_info.level_rocks_count);
            else
                assertEquals(30 + (level - 1) * 10, game.level_info.level_rocks_count);
            // An alien is welcomed only on even levels from 6 that are not barrier levels, which
            // in this range are 6, 8, 10, 14 and 18.
            boolean alien = level >= 6 && level % 2 == 0 && !barrier_rocks.containsKey(level);
            assertEquals(alien, game.level_info.welcome_alien_spaceship > 0);
            // Level 6 fixes the alien's arrival and departure values at 72 and 8 with 16 bombs;
            // level 10 raises the bombs to 48.
            if (level == 6)
                assertEquals(List.of(72, 8, 16), List.of(game.level_info.welcome_alien_spaceship,
                        game.level_info.byebye_alien_spaceship, game.level_info.alien_bombs_count));
            if (level == 10)
                assertEquals(48, game.level_info.alien_bombs_count);
        }
    }

    @Test
    public void a_new_game_starts_at_the_default_speed() {
        // Speed is set far off so the check proves a new game resets it rather than keeping 9; the
        // path is back to pause, home, then GO.
        Spaceship.speed = 9;
        phone.back();
        Play.tap(phone, Play.PAUSE_HOME);
        Play.tap(phone, Play.HOME_GO);
        assertEquals(Spaceship.DEFAULT_SPEED + 0.25f, Spaceship.speed, 1e-6);
    }

    @Test
    public void a_timed_action_runs_once_a_set_interval() {
        int[] runs = {0};
        // TimedAction is an inner class of GameScreen, so it needs the running screen as its outer
        // instance.
        GameScreen.TimedAction action = game.new TimedAction() {
            @Override
            protected void do_your_stuff() {
                runs[0]++;
            }
        };
        // A 0.1 s interval over 60 frames of 1/60 s, one second in all, gives about 10 runs; the
        // range 8 to 10 allows for the rounding of summed float time.
        action.reset(0.1f);
        for (int frame = 0; frame < 60; frame++)
            action.update(1f / 60);
        assertTrue(runs[0] >= 8 && runs[0] <= 10);
    }

    @Test
    public void the_swarm_torpedoes_smash_all_rocks() {
        // The master-torpedo goodie is taken first and left to run half a second before the swarm
        // goodie is applied.
        game.game_world.hit_goodies_type = GlobalStuff.GOODIES_MASTER_TORPEDO;
        phone.run(0.5f);
        game.game_world.hit_goodies_type = GlobalStuff.GOODIES_TORPEDO_SWARM;
        phone.frame();
        int fired = game.game_world.active_torpedoes.size();
        // Frames run until more torpedoes are active than right after the swarm pickup, that is
        // until the swarm has been launched.
        while (game.game_world.active_torpedoes.size() <= fired)
            phone.frame();
        game.game_world.active_rocks.clear();
        Rock rock = new Rock();
        // With all other rocks cleared, a regular rock is put 108 pixels left of the ship's centre
        // and one ppuy below its top, where swarm torpedoes must reach it.
        rock.go(5, Rock.REGULAR_ROCK, 2, 0, game.spaceship.x_center - 108, false, game.spaceship.y_top - game.ppuy, 0, false);
        assertTrue(game.game_world.check_torpedoes_hit(rock) > 0);
        assertTrue(game.game_world.trigger_smash_hit);
    }

    @Test
    public void a_bomb_is_drawn_once_over_its_background() {
        int[] draws = {0};
        SpriteBatch counting = new SpriteBatch() {
            @Override
            public void draw(Texture texture, float[] vertices, int offset, int count) {
                draws[0]++;
            }
        };
        // The static batch of DrawableGameItem is swapped for one that counts draw calls, then put
        // back before the checks so later rendering uses the real batch.
        SpriteBatch batch = DrawableGameItem.sb;
        DrawableGameItem.sb = counting;
        Bomb bomb = new Bomb().reset(0, 2);
        bomb.render(1f / 60);
        DrawableGameItem.sb = batch;
        // Two draws are the background and the bomb itself; rendering one bomb frame must not set
        // the world's boom flag.
        assertEquals(2, draws[0]);
        assertFalse(game.game_world.boom);
    }
}
