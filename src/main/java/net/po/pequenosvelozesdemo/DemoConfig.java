/*
 * Holds the demo's saved settings and, through prepare, fills in or repairs its content lists
 * after loading: tracks, car pools, cups, the cup pair and races. prepare builds the car roster
 * before the start, rival and bonus pools because their defaults index into it. It then configures
 * tracks, loads cars, sets up cups and refreshes races, and tells the caller whether the saved
 * copy needs rewriting.
 */
package net.po.pequenosvelozesdemo;

import net.po.enceladus.core.GameConfig;
import net.po.pequenosvelozes.GameData;
import net.po.pequenosvelozes.cars.Forward101T;
import net.po.pequenosvelozes.cars.Mercenary;
import net.po.pequenosvelozes.cars.MuscleCar;
import net.po.pequenosvelozes.cups.Cup;
import net.po.pequenosvelozes.races.offroad.EightRouteRace;
import net.po.pequenosvelozes.races.offroad.FirstAppointmentRace;
import net.po.pequenosvelozes.races.offroad.OldTimesRace;
import net.po.pequenosvelozes.tracks.DustTrapTrack;
import net.po.pequenosvelozes.tracks.LibraryTrack;
import net.po.pequenosvelozes.tracks.RunwayTrack;
import net.po.pequenosvelozes.tracks.Track;
import net.po.pequenosvelozes.tracks.ZeroTrack;
import net.po.pequenosvelozesdemo.cups.RockCup;
import net.po.pequenosvelozesdemo.cups.RoundHillCup;
import net.po.pequenosvelozesdemo.cups.StadiumCup;
import net.po.pequenosvelozesdemo.cups.TinyCup;

public class DemoConfig extends GameData {

    public static Track[] drivers = new Track[]{new ZeroTrack(), new RunwayTrack(), new LibraryTrack(), new DustTrapTrack()};

    public DemoConfig() {
        // Detail level 3 only above SDK 10; otherwise detailLevel keeps the value it got from
        // GameData.
        if (GameConfig.sdkVersion > 10) {
            detailLevel = 3;
        }
    }

    /**
     * Returns true only when tracks, cups, cupPair or races were replaced; opacity, car lists
     * and race segments do not set it.
     */
    @Override
    public boolean prepare() {
        boolean changed = false;

        // Opacities below 0.3 reset to 0.6: 0.25 becomes 0.6, while 0.3 is kept.
        if (opacity < 0.3f) {
            opacity = 0.6f;
        }

        if (tracks == null) {
            tracks = new Track[]{new ZeroTrack(), new RunwayTrack(), new LibraryTrack(), new DustTrapTrack()};
            changed = true;
        } else {
            // A saved list of three tracks gets the runway track inserted as the second one.
            if (tracks.length == 3) {
                tracks = new Track[]{tracks[0], new RunwayTrack(), tracks[1], tracks[2]};
                changed = true;
            }
        }

        // The roster and car list are rebuilt on every call; saved start, rival and bonus pools
        // are kept as loaded rather than swapped for these new instances.
        roster = new net.po.pequenosvelozes.cars.CarBase[]{new MuscleCar(), new Forward101T(), new Mercenary()};
        cars = new net.po.pequenosvelozes.cars.CarBase[]{new Mercenary(), new MuscleCar(), new Forward101T()};


        // Default pools take roster entries 0, 2 and 1 for start, rival and bonus.
        if (startCars == null) {
            startCars = new net.po.pequenosvelozes.cars.CarBase[]{roster[0]};
        }
        
        if (rivalCars == null) {
            rivalCars = new net.po.pequenosvelozes.cars.CarBase[]{roster[2]};
        }

        if (bonusCars == null) {
            bonusCars = new net.po.pequenosvelozes.cars.CarBase[]{roster[1]};
        }

        // The class screen shows the same pools by class index 0, 1 and 2.
        classA = rivalCars;
        classB = startCars;
        classC = bonusCars;


        // Configuring happens after the runway insertion, so an added track is configured too.
        for (Track t : tracks) {
            t.configure();
        }


        // Fewer than four saved cups replaces the whole set: a saved list of three becomes four
        // new cups.
        if (cups == null || cups.length < 4) {
            cups = new Cup[]{new RockCup(this),
                    new RoundHillCup(this), new TinyCup(this), new StadiumCup(this)};
            changed = true;
        }
        // The pair is the first and fourth cup, compared by identity, so newly built cups always
        // force a new pair.
        if (cupPair == null || cupPair[1] != cups[3]) {
            cupPair = new Cup[2];
            cupPair[0] = cups[0];
            cupPair[1] = cups[3];
            changed = true;
        }



        for (final net.po.pequenosvelozes.cars.CarBase c : roster) {
            c.load();
        }

        for (final net.po.pequenosvelozes.cars.CarBase c : cars) {
            c.load();
        }

        // Cups are set up only after every car has loaded.
        for (Cup c : cups) {
            c.setup(this);
        }


        if (races == null) {
            races = new net.po.pequenosvelozes.car.CarBase[]{new OldTimesRace(), new EightRouteRace(), new FirstAppointmentRace()};
            changed = true;
        }



        // Each race gets a fresh six-slot segment array before update, so saved segments are
        // discarded.
        for (net.po.pequenosvelozes.car.CarBase race : races) {
            race.segments = new net.po.pequenosvelozes.cars.CarBase[6];
            race.update();
        }

        // The first three races are left paused.
        races[0].paused = true;
        races[1].paused = true;
        races[2].paused = true;


        return changed;
    }
}
