/*
 * Classifies content names as aimed at children by matching them against keyword regexes. The word
 * and title lists are public, and the matching is done by three lazily built regexes from
 * KeywordRegexSupplier; each one is compiled on its first use and reused after that.
 * isChildrenContent answers with one regex. isKidsContent first rules out names that the exception
 * regex matches, and only then applies the animation regex.
 */
package app.prefs;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.Regex;

import java.util.List;

public final class ContentFilters {
    /**
     * Consulted only by isKidsContent, and only after the exception regex has failed to match.
     */
    public static final Lazy<Regex> animatedFilter;
    /**
     * Built by the title supplier and used alone by isChildrenContent, with no exception check, so
     * a name rejected by isKidsContent can still count here.
     */
    public static final Lazy<Regex> childrenFilter;
    /**
     * Each name here shares a word with kidsTitles: 'braveheart' holds 'brave' and 'coração
     * valente' holds 'valente'.
     */
    public static final List exceptionNames;
    public static final Lazy<Regex> exceptionFilter;
    /**
     * Portuguese, English and Spanish terms, channel names and franchises; it overlaps kidsTitles,
     * so 'peppa pig' and 'bluey', for example, are in both.
     */
    public static final List kidsKeywords;
    public static final List kidsTitles;

    /**
     * containsMatchIn searches anywhere in the string, so a match inside a longer name is enough
     * for true; the whole name does not have to match.
     */
    public static boolean isChildrenContent(String name) {
        return childrenFilter.getValue().containsMatchIn(name);
    }

    public static boolean isKidsContent(String name) {
        // The exception check runs first, so a name it matches returns false even when the
        // animation regex would also match.
        if (exceptionFilter.getValue().containsMatchIn(name)) {
            return false;
        }
        return animatedFilter.getValue().containsMatchIn(name);
    }

    static {
        List keywords = CollectionsKt.listOf("infantil", "infantis", "kids", "kid", "criança", "crianças", "children", "desenho", "desenhos", "animação", "animacão", "animation", "animacion", "animated", "cartoon", "cartoons", "baby", "junior", "família", "familia", "family", "disney", "disney junior", "disney channel", "disney xd", "nickelodeon", "nick jr", "nickjr", "cartoon network", "boomerang", "discovery kids", "baby tv", "baby channel", "minimax", "pixar", "dreamworks", "ben 10", "pokemon", "pokémon", "bob esponja", "spongebob", "peppa pig", "peppa", "paw patrol", "patrulha canina", "bluey", "miraculous", "pj masks", "heróis em pijamas", "turma da mônica", "galinha pintadinha", "patati patatá", "patati patata", "cocoricó", "toy story", "frozen", "sonic", "fnaf");
        kidsKeywords = keywords;
        // Mostly film and series titles in Portuguese and English, plus a few generic words
        // repeated from the keyword list.
        List titles = CollectionsKt.listOf("infantil", "kids", "criança", "children", "desenho", "animação", "animation", "cartoon", "baby", "junior", "fada", "fairy tale", "conto de fadas", "toy story", "frozen", "moana", "encanto", "coco", "finding nemo", "procurando nemo", "finding dory", "procurando dory", "wall-e", "wall e", "up altas aventuras", "divertida mente", "inside out", "os incríveis", "the incredibles", "ratatouille", "monstros s.a", "monsters inc", "monstros inc", "monstros university", "carros", "cars 2", "cars 3", "the good dinosaur", "arlo", "luca", "soul", "turning red", "lightyear", "elemental", "wish", "valente", "brave", "enrolados", "tangled", "rapunzel", "a pequena sereia", "the little mermaid", "a bela e a fera", "beauty and the beast", "aladdin", "aladim", "o rei leão", "the lion king", "lion king", "mulan", "hercules", "hércules", "tarzan", "pocahontas", "lilo stitch", "lilo & stitch", "peter pan", "branca de neve", "snow white", "cinderela", "cinderella", "dumbo", "bambi", "pinocchio", "pinóquio", "101 dálmatas", "101 dalmatians", "o livro da selva", "jungle book", "robin hood", "fantasia", "alice no país das maravilhas", "alice in wonderland", "a bela adormecida", "sleeping beauty", "os aristogatas", "the aristocats", "ursinho pooh", "winnie the pooh", "tinker bell", "sininho", "sofia a primeira", "sofia the first", "elena de avalor", "elena of avalor", "os novos mutantes", "shrek", "gato de botas", "puss in boots", "madagascar", "kung fu panda", "como treinar seu dragão", "how to train your dragon", "trolls", "bee movie", "os croods", "the croods", "abominable", "boss baby", "bad guys", "bob esponja", "spongebob", "dora a exploradora", "dora the explorer", "patrulha canina", "paw patrol", "rugrats", "os padrinhos mágicos", "fairly oddparents", "jimmy neutron", "a casa dos barulhos", "the loud house", "blaze e as monster machines", "bluey", "peppa pig", "peppa", "ben 10", "hora de aventura", "adventure time", "apenas um show", "regular show", "o incrível mundo de gumball", "amazing world of gumball", "steven universe", "três ursos muito loucos", "we bare bears", "jovens titãs", "teen titans go", "as meninas superpoderosas", "powerpuff girls", "coragem o cão covarde", "courage the cowardly dog", "laboratório de dexter", "dexter's laboratory", "ed edd eddy", "scooby-doo", "scooby doo", "tom e jerry", "tom and jerry", "looney tunes", "galinha pintadinha", "turma da mônica", "patati patatá", "patati patata", "cocoricó", "sítio do picapau amarelo", "pokemon", "pokémon", "pikachu", "yu-gi-oh", "digimon", "sonic the hedgehog", "super mario", "my little pony", "cocomelon", "pj masks", "heróis em pijamas", "miraculous ladybug", "miraculous", "teletubbies", "thomas e seus amigos", "thomas the train", "bob o construtor", "bob the builder", "george o curioso", "curious george", "clifford", "caillou", "hello kitty", "care bears", "ursinho carinhoso", "os smurfs", "the smurfs", "alvin e os esquilos", "alvin and the chipmunks", "os flintstones", "the flintstones", "os jetsons", "the jetsons", "yogi bear", "o urso iogi", "fnaf", "five nights at freddy", "meu vizinho totoro", "my neighbor totoro", "a viagem de chihiro", "spirited away", "o castelo animado", "howl's moving castle", "ponyo", "kiki's delivery service", "hotel transylvania", "tempestade de almôndegas", "cloudy with a chance of meatballs", "paddington", "a teia de charlotte", "charlotte's web", "stuart little", "babe", "o porquinho campeão", "open season", "bicho-papão", "home", "turbo", "rio", "captain underpants", "emoji movie");
        kidsTitles = titles;
        // Only the suppliers are stored here. They run on the first getValue call, after this
        // static block has set every list, and LazyKt.lazy synchronizes that first build across
        // threads.
        childrenFilter = LazyKt.lazy(KeywordRegexSupplier.titleRegexSupplier);
        animatedFilter = LazyKt.lazy(KeywordRegexSupplier.wordRegexSupplier);
        List exceptions = CollectionsKt.listOf("coração valente", "coracao valente", "braveheart");
        exceptionNames = exceptions;
        exceptionFilter = LazyKt.lazy(KeywordRegexSupplier.tagRegexSupplier);
    }
}
