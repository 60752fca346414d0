package digital.neuron.bubble

/**
 * eventKey is the event name sent to Firebase, Facebook and AppMetrica. Renaming one splits its
 * history in reports.
 */
enum class Event(val eventKey: String) {
    AUTH("authorize"),      //  Авторизация
    ADD_CART("add_cart"),   //  Корзина
    BUY_PH("buy_ph"),       //  Покупка бумажной версии
    BUY_INAPP("buy_digital"),   //  Покупка цифровой версии
    BUY_NEXT("buy_next"),       //  Покупка цифровой версии следующего
    OPEN_PRODUCT("open_prod"),  //  Открытие бумажной версии
    READ_NEXT("read_next"),     //  Прочитан следующий платный
    READ_NEXT_FREE("read_next_free"),       //  Прочитан следующий бесплатный
    OPEN_COM("open_com"),                   //  Открытие платного выпуска
    OPEN_COM_FREE("open_free_com"),         //  Открытие бесплатного выпуска
    DOWNLOAD("download"),           //  Скачивание платного
    DOWNLOAD_FREE("download_free")  //  Скачивание бесплатного
}
