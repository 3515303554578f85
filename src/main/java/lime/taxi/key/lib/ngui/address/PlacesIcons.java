/*
 * Named place kinds, each tied to one int id from IdIds that getIcon returns; for example,
 * hotel.getIcon() yields IdIds.hotel.
 */
package lime.taxi.key.lib.ngui.address;

import app.res.IdIds;

public enum  PlacesIcons {
    place(IdIds.place),
    flag(IdIds.flag),
    culture(IdIds.culture),
    bus(IdIds.bus),
    car(IdIds.car),
    ferry(IdIds.ferry),
    tram(IdIds.tram),
    train(IdIds.train),
    home(IdIds.home),
    hotel(IdIds.hotel),
    airport(IdIds.airport),
    bank(IdIds.bank),
    bar(IdIds.bar),
    cafe(IdIds.cafe),
    carwash(IdIds.carwash),
    gasstation(IdIds.gasstation),
    market(IdIds.market),
    hospital(IdIds.hospital),
    library(IdIds.library),
    movies(IdIds.movies),
    parking(IdIds.parking),
    pizza(IdIds.pizza),
    postoffice(IdIds.postoffice),
    restaurant(IdIds.restaurant),
    city(IdIds.city),
    nature(IdIds.nature),
    phone(IdIds.phone),
    globe(IdIds.globe),
    school(IdIds.school),
    briefcase(IdIds.briefcase)
    ;

    /**
     * Set once by the constructor and read through getIcon; it is package-private, so code in this
     * package can also read it directly.
     */
    int icon;
    PlacesIcons(int icon){

        this.icon=icon;
    }

    public int getIcon() {
        return icon;
    }
}
